/*
 * Carries a paged record query for one patient in one tenant: the card number, a data index and a
 * page size, with plain getters and setters.
 */
package com.health.patient.entity;

public class RecordQueryEntity {
    /**
     * 机构id
     */
    private String TenantId;
    private String UserCardId;
    /**
     *   数据索引
     */
    private int index;
    /**
     *     每页条数
     */
    private int PageSize;

    public String getUserCardId() {
        return UserCardId;
    }

    public void setUserCardId(String userCardId) {
        UserCardId = userCardId;
    }

    /**
     * Both paging values are ints with no bounds check, so when unset they read as 0.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public String getTenantId() {
        return TenantId;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }
}
