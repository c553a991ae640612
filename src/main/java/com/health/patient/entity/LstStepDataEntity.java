/*
 * Wraps a list of CurrentStepData, the same element type LstCurrentStepData holds, with the same
 * accessors.
 */
package com.health.patient.entity;

import java.util.List;

/*计步数据集合*/
public class LstStepDataEntity {

		private List<CurrentStepData> Lst;

		public List<CurrentStepData> getLst() {
			return Lst;
		}

		public void setLst(List<CurrentStepData> lst) {
			Lst = lst;
		}


}
