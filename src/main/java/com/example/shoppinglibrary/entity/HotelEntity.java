/*
 * Holds a shopping-cart response as a tree of plain data holders: an outer envelope with msg and
 * status, one Hoteldata with a total and a list of Groupinfo groups, and inside each group a list
 * of Childinfo items. The only method with logic is Childinfo.getInvalid, which derives its answer
 * from two fields. Every other accessor reads or writes one field with no checks. The nested
 * classes are non-static inner classes, so code outside HotelEntity must create them through an
 * enclosing instance, as in outer.new Hoteldata().
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

public class HotelEntity {

    /**
     * Fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String msg;
    String status;
    /**
     * Null until set; nothing is created by default.
     */
    Hoteldata data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Hoteldata getData() {
        return data;
    }

    public void setData(Hoteldata data) {
        this.data = data;
    }


    public class Hoteldata
    {
        /**
         * Stored separately from shopCartList; nothing keeps it equal to the list size.
         */
        int total;
        /**
         * The getter hands back this same list object, not a copy, so changes made through it
         * change the entity.
         */
        List<Groupinfo> shopCartList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Groupinfo> getShopCartList() {
            return shopCartList;
        }

        public void setShopCartList(List<Groupinfo> shopCartList) {
            this.shopCartList = shopCartList;
        }
    }


      /**
       * Groups a list of Childinfo items with per-group data; nothing checks that each item's
       * mchId matches the group's mchId.
       */
      public class  Groupinfo
        {
            /**
             * Held as a double rather than an int, so fractional sums are kept as given.
             */
            double dpshopcountsum;                    //店铺下多满足条件的总数量

            int saleType;

            long mchId;
            String cmpyName;
            String logistics;
            String logo;

            List<Childinfo> wareList;
            /**
             * Type comes from CouponAllBean; null unless set.
             */
            CouponAllBean.CouponData couponData;
            String simpCmpyName;
            String message;
            /**
             * An int left unset defaults to 0, so a new group reads as unselected.
             */
            int groupSelect;//0未选中 1选中

            public CouponAllBean.CouponData getCouponData() {
                return couponData;
            }

            public void setCouponData(CouponAllBean.CouponData couponData) {
                this.couponData = couponData;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getSimpCmpyName() {
                return simpCmpyName;
            }

            public void setSimpCmpyName(String simpCmpyName) {
                this.simpCmpyName = simpCmpyName;
            }

            public double getDpshopcountsum() {
                return dpshopcountsum;
            }

            public void setDpshopcountsum(double dpshopcountsum) {
                this.dpshopcountsum = dpshopcountsum;
            }

            public int getGroupSelect() {
                return groupSelect;
            }

            public void setGroupSelect(int groupSelect) {
                this.groupSelect = groupSelect;
            }

            public long getMchId() {
                return mchId;
            }

            public void setMchId(long mchId) {
                this.mchId = mchId;
            }

            public String getCmpyName() {
                return cmpyName;
            }

            public void setCmpyName(String cmpyName) {
                this.cmpyName = cmpyName;
            }

            public int getSaleType() {
                return saleType;
            }

            public void setSaleType(int saleType) {
                this.saleType = saleType;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLogistics() {
                return logistics;
            }

            public void setLogistics(String logistics) {
                this.logistics = logistics;
            }

            public List<Childinfo> getWareList() {
                return wareList;
            }

            public void setWareList(List<Childinfo> wareList) {
                this.wareList = wareList;
            }
        }


      /**
       * Single cart line item; every int field defaults to 0 when never set, and that default
       * feeds into getInvalid below.
       */
      public class Childinfo{
        String wareId;
        String skuId;
        String skuPic;
        /**
         * Kept as a double, so sums of prices carry binary floating-point rounding.
         */
        double price;
        int wareCount;
        String updateTime;
        String skuName;
        int preSale;//1预售商品
        int buyMax;
        long mchId;
        int id;
        String wareName;
        String logistics;

        int residueCountKc;                //当前商品的组合库存
        /**
         * Defaults to 0, the unselected state.
         */
        int childSelect;//商品0未选中 1选中

        /**
         * Also defaults to 0, so an item whose shelf state was never set counts as off-shelf in
         * getInvalid.
         */
        int shelfStatus;                            // 0下架 1上架

        int saleType;                            // 商品虚拟类型 0值为普通商品, 1值为虚拟商品
        int cartRestrictions;
        /**
         * Raw stored value; the getter does not return it as is.
         */
        int invalid;

        int meetscope;

        public int getMeetscope() {
            return meetscope;
        }

        public void setMeetscope(int meetscope) {
            this.meetscope = meetscope;
        }

        /**
         * Returns 1 only when the stored invalid is not 1 and shelfStatus is 0, else 0. With
         * invalid 0 and shelfStatus 0 it gives 1, with invalid 0 and shelfStatus 1 it gives 0, and
         * with invalid 1 it gives 0 whatever shelfStatus is. Code in this package that reads the
         * field directly sees the stored value instead.
         */
        public int getInvalid() {
            if (invalid!=1&&this.getShelfStatus()==0){
                return 1;
            }
            return 0;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public int getChildSelect() {
            return childSelect;
        }

        public void setChildSelect(int childSelect) {
            this.childSelect = childSelect;
        }

        public int getShelfStatus() {
            return shelfStatus;
        }

        public void setShelfStatus(int shelfStatus) {
            this.shelfStatus = shelfStatus;
        }

        public long getMchId() {
            return mchId;
        }

        public void setMchId(long mchId) {
            this.mchId = mchId;
        }

        public String getWareId() {
            return wareId;
        }

        public void setWareId(String wareId) {
            this.wareId = wareId;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getLogistics() {
            return logistics;
        }

        public void setLogistics(String logistics) {
            this.logistics = logistics;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getWareName() {
            return wareName;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public int getCartRestrictions() {
            return cartRestrictions;
        }

        public void setCartRestrictions(int cartRestrictions) {
            this.cartRestrictions = cartRestrictions;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public int getResidueCountKc() {
            return residueCountKc;
        }

        public void setResidueCountKc(int residueCountKc) {
            this.residueCountKc = residueCountKc;
        }

        public int getPreSale() {
            return preSale;
        }

        public void setPreSale(int preSale) {
            this.preSale = preSale;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getWareCount() {
            return wareCount;
        }

        public void setWareCount(int wareCount) {
            this.wareCount = wareCount;
        }

        public String getSkuPic() {
            return skuPic;
        }

        public void setSkuPic(String skuPic) {
            this.skuPic = skuPic;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBuyMax() {
            return buyMax;
        }

        public void setBuyMax(int buyMax) {
            this.buyMax = buyMax;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }
    }
}
