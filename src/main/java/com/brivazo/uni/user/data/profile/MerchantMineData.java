/*
 * Carries a 商家 profile response in a lazily created Result holding the merchant user, a circular
 * list, two links, an EmployeesEntity and a list of SimiliarOrgsEntity. Object and list getters
 * create and store an empty value the first time their field is null, so chains such as
 * getResult().getEmployees().getEmployeeList() hit no null at any step. String getters pass their
 * fields through StringUtil.getNonNullString. SimiliarOrgsEntity and EmployeeListEntity have the
 * same three fields and accessors but are separate types.
 */
package com.brivazo.uni.user.data.profile;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.profile.coop.CircularListModel;
import com.brivazo.uni.user.data.user.MerchantUser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * for 商家
 */
public class MerchantMineData extends MGBaseData {

    public static class Result {
        private CircularListModel circulars;
        private MerchantUser user;
        /**
         * allCirclarsLink and brandCaseJumpLink have getters here but no setters.
         */
        private String allCirclarsLink;
        private String brandCaseJumpLink;
        private EmployeesEntity employees;
        private List<SimiliarOrgsEntity> similiarOrgs;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getAllCirclarsLink() {
            return StringUtil.getNonNullString(allCirclarsLink);
        }

        /**
         * The first call stores a new ArrayList. After setSimiliarOrgs(null), the next call
         * creates a fresh empty list, and earlier entries are gone.
         */
        public List<SimiliarOrgsEntity> getSimiliarOrgs() {
            if (similiarOrgs == null) {
                similiarOrgs = new ArrayList<SimiliarOrgsEntity>();
            }
            return similiarOrgs;
        }

        public void setSimiliarOrgs(List<SimiliarOrgsEntity> similiarOrgs) {
            this.similiarOrgs = similiarOrgs;
        }

        /**
         * Example: with employees null, this creates an EmployeesEntity whose employeeList stays
         * null until getEmployeeList is called, and that call then creates the list.
         */
        public EmployeesEntity getEmployees() {
            if (employees == null) {
                employees = new EmployeesEntity();
            }
            return employees;
        }

        public void setEmployees(EmployeesEntity employees) {
            this.employees = employees;
        }

        public String getBrandCaseJumpLink() {
            return StringUtil.getNonNullString(brandCaseJumpLink);
        }

        public MerchantUser getUser() {
            if (user == null) {
                user = new MerchantUser();
            }
            return user;
        }

        public void setUser(MerchantUser user) {
            this.user = user;
        }

        public CircularListModel getCirculars() {
            if (circulars == null) {
                circulars = new CircularListModel();
            }
            return circulars;
        }

        public void setCirculars(CircularListModel circulars) {
            this.circulars = circulars;
        }
    }

    /**
     * Has getters for uname, avatar and link but setters only for avatar and link, so this class's
     * methods cannot change uname.
     */
    public static class SimiliarOrgsEntity {
        private String uname;
        private String avatar;
        private String link;

        public SimiliarOrgsEntity() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * allEmployees is held as a String, not a number, and is returned through
     * StringUtil.getNonNullString like the other text fields.
     */
    public static class EmployeesEntity {
        private String allEmployees;
        private List<EmployeeListEntity> employeeList;

        public EmployeesEntity() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getAllEmployees() {
            return StringUtil.getNonNullString(allEmployees);
        }

        public void setAllEmployees(String allEmployees) {
            this.allEmployees = allEmployees;
        }

        /**
         * Creates and keeps the list on first use, so entries added to the returned list stay in
         * this entity.
         */
        public List<EmployeeListEntity> getEmployeeList() {
            if (employeeList == null) {
                employeeList = new ArrayList<EmployeeListEntity>();
            }
            return employeeList;
        }

        /**
         * Stores the given list without copying it. A null makes the next getEmployeeList create a
         * new empty list.
         */
        public void setEmployeeList(List<EmployeeListEntity> employeeList) {
            this.employeeList = employeeList;
        }

        /**
         * Same shape as SimiliarOrgsEntity: uname can only be read here, while avatar and link can
         * also be set.
         */
        public static class EmployeeListEntity {
            private String uname;
            private String avatar;
            private String link;

            public EmployeeListEntity() {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {
                    }
                }
            }

            public String getUname() {
                return StringUtil.getNonNullString(uname);
            }

            public String getAvatar() {
                return StringUtil.getNonNullString(avatar);
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getLink() {
                return StringUtil.getNonNullString(link);
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    private Result result;

    public MerchantMineData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates the Result on first use and returns that same instance on every later call.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }
}
