/*
 * Lists charter packages for one address title; each inner PackagesEntity needs an enclosing
 * WorkTypeInfo instance.
 */
package com.galvavik.driver.entity;

import java.util.List;

public class WorkTypeInfo {
    public String addrTitle;
    public List<PackagesEntity> packages;
    public class PackagesEntity {
        public int hour;  // 小时数,如6,8
        public String taskMiles;  // 公里数,如100
        public String incomeDesc; // 收入描述,如75元
        public String title;  // 包车类型,如"热线短包","全天包车"
    }
}
