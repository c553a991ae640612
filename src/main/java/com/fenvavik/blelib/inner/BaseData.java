/*
 * Builds a tree of nodes, each holding an id, type, name, value and tag. The child list is created
 * only on the first AddChildData, and that call also points the child back at this node as its
 * father.
 */
package com.fenvavik.blelib.inner;

import java.util.ArrayList;
import java.util.List;

public class BaseData {

	public int id,type;//数据id
	public String name,value,tag;//字段名称，字段值,节点名
	public boolean isEdit;//节点是否允许编辑，如时间、用户资料允许编辑，运动记录不允许

	public BaseData(){
		id=-1;
		type=0;
		name="";
		value="";
		tag="BaseData";
		isEdit=false;
	}

	public void setType(int type){
		this.type=type;
	}

	public void setId(int id){
		this.id=id;
	}

	public void setName(String name){
		this.name=name;
	}

	public void setValue(String value){
		this.value=value;
	}

	public void setTag(String tag){
		this.tag=tag;
	}

	/**
	 * Stays null until a child is added, so ChildCount gives 0 for a node that never had children.
	 */
	private List<BaseData> childData=null;
	private BaseData fatherData = null;
	public int ChildCount(){
		return childData==null?0:childData.size();
	}

	public void AddChildData(BaseData bdata){
		if(childData==null)
			childData=new ArrayList<BaseData>();

		bdata.setFatherData(this);
		childData.add(bdata);
	}

	public BaseData GetChildData(int index){
		// An index past the end returns null instead of throwing, e.g. index 3 with three
		// children.
		return ChildCount()>0 && ChildCount()>index?
				childData.get(index):null;
	}
	/**
	 * Only the list is emptied; the removed children keep their father link.
	 */
	public void ClearData(){
		if(childData!=null)
			childData.clear();
	}
	public void setFatherData(BaseData fd){
		fatherData = fd;
	}
	public BaseData getFatherData(){
		return fatherData;
	}
}
