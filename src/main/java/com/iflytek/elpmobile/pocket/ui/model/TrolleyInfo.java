/*
 * Models a cart: activity groups, the cart items and a separate list of disabled courses, each a
 * list that stays null until its setter is called. Each CourseActivitysBean group carries its own
 * cart items, an activity tag and description, and an optional SaleDiscountBean whose
 * DiscountInfoBean entries hold a begin and end time, count, discount and type. CourseGood defines
 * equality by courseId alone, so list lookups and hash-based sets treat two goods with the same
 * course id as the same item.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

import java.util.List;

public class TrolleyInfo {
    /**
     * Getters return the stored lists directly; calling remove on getCourseCartItems() with a
     * CourseGood removes the first item whose courseId matches, because of CourseGood.equals.
     */
    private List<CourseActivitysBean> courseActivitys;
    private List<CourseGood> courseCartItems;
    private List<CourseGood> disabledCourses;

    public List<CourseActivitysBean> getCourseActivitys() {
        return courseActivitys;
    }

    public List<CourseGood> getCourseCartItems() {
        return courseCartItems;
    }

    public List<CourseGood> getDisabledCourses() {
        return disabledCourses;
    }

    public void setCourseActivitys(List<CourseActivitysBean> courseActivitys) {
        this.courseActivitys = courseActivitys;
    }

    public void setCourseCartItems(List<CourseGood> courseCartItems) {
        this.courseCartItems = courseCartItems;
    }

    public void setDisabledCourses(List<CourseGood> disabledCourses) {
        this.disabledCourses = disabledCourses;
    }

    /**
     * An activity group that is itself a SpecialCourseInfo; currentActivityTag and currentDesc
     * have getters but no setters here.
     */
    public static class CourseActivitysBean extends SpecialCourseInfo {

        /**
         * 当前活动标签
         */
        private String currentActivityTag;

        /**
         * 活动实体类
         */
        private SaleDiscountBean saleDiscount;

        /**
         * 当前活动描述
         */
        private String currentDesc;

        /**
         * 购物车课程信息
         */
        private List<CourseGood> cartItems;

        public List<CourseGood> getCartItems() {
            return cartItems;
        }

        public String getCurrentActivityTag() {
            return currentActivityTag;
        }

        /**
         * Trims leading and trailing whitespace, so "  Save 10 " comes back as "Save 10";
         * TextUtils.isEmpty is true for both null and "", which are returned unchanged.
         */
        public String getCurrentDesc() {
            if(!TextUtils.isEmpty(currentDesc)) {
                return currentDesc.trim();
            }
            return currentDesc;
        }

        public SaleDiscountBean getSaleDiscount() {
            return saleDiscount;
        }

        public void setCartItems(List<CourseGood> cartItems) {
            this.cartItems = cartItems;
        }

        public void setSaleDiscount(SaleDiscountBean saleDiscount) {
            this.saleDiscount = saleDiscount;
        }

        /**
         * Discount details for an activity; type is a String here, unlike DiscountInfoBean.type,
         * which is an int.
         */
        public static class SaleDiscountBean {
            private String type;

            private String oldDescribe;

            private String newDescribe;

            private boolean ableVoucher;

            private int userType;

            /**
             * Null until setDiscountInfo is called.
             */
            private List<DiscountInfoBean> discountInfo;

            public List<DiscountInfoBean> getDiscountInfo() {
                return discountInfo;
            }

            public String getNewDescribe() {
                return newDescribe;
            }

            public String getOldDescribe() {
                return oldDescribe;
            }

            public String getType() {
                return type;
            }

            public int getUserType() {
                return userType;
            }

            public boolean isAbleVoucher() {
                return ableVoucher;
            }

            public void setAbleVoucher(boolean ableVoucher) {
                this.ableVoucher = ableVoucher;
            }

            public void setDiscountInfo(List<DiscountInfoBean> discountInfo) {
                this.discountInfo = discountInfo;
            }

            public void setNewDescribe(String newDescribe) {
                this.newDescribe = newDescribe;
            }

            public void setOldDescribe(String oldDescribe) {
                this.oldDescribe = oldDescribe;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            /**
             * One discount entry; the setters store values as given, with no check on the begin
             * and end times or on count and discount.
             */
            public static class DiscountInfoBean {
                private long beginTime;

                private int count;

                private int discount;

                private long endTime;

                private int type;

                public long getBeginTime() {
                    return beginTime;
                }

                public int getCount() {
                    return count;
                }

                public int getDiscount() {
                    return discount;
                }

                public long getEndTime() {
                    return endTime;
                }

                public int getType() {
                    return type;
                }

                public void setBeginTime(long beginTime) {
                    this.beginTime = beginTime;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }

    /**
     * 课程信息和商品信息
     */
    public static class CourseGood extends SpecialCourseInfo {
        private String courseName;//课程名
        private String courseId;//课程id
        private String goodId;//商品id
        private boolean isDelete;//是否删除

        /**
         * Two goods are equal when their courseIds match, compared with TextUtils.equals, which
         * treats two nulls as equal; goodId, courseName and isDelete play no part. For example,
         * goods with courseId "c1" and goodIds "g1" and "g2" are equal.
         */
        @Override
        public boolean equals(Object o) {
            // Null is not an instance of CourseGood, so null and any other type go to
            // SpecialCourseInfo's equals.
            if (o instanceof CourseGood) {
                CourseGood good = (CourseGood) o;
                // Any change to this comparison has to be mirrored in hashCode, or HashSet and
                // HashMap lookups stop finding equal goods.
                return TextUtils.equals(courseId, (good).courseId);
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // Hashes by courseId, so equal ids land in the same hash bucket. A null id hashes
            // to 0.
            return courseId == null ? 0 : courseId.hashCode();
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getGoodId() {
            return goodId;
        }

        public boolean isIsDelete() {
            return isDelete;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }
    }
}
