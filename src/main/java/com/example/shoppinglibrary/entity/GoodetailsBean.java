/*
 * Models a goods detail response: an outer wrapper with msg, status and a data object, plus nested
 * types for the goods, its media, its specification groups with their options, and its image-text
 * content blocks. GoodBean is the root of the data and holds lists of GoodsImgVideo, SpecgroupBean
 * and TextImgBen; each SpecgroupBean lists SpecgroupInfo entries, and TextImgBen items feed
 * Text_Img_Adapter. All nested classes are non-static inner classes, so creating one with new
 * needs an enclosing instance, as in outer.new GoodBean(). Accessors are plain except getWareCount
 * and getMchId, which derive their results.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

public class GoodetailsBean {
    private String msg; //信息
    /**
     * status is a String, so compare it with equals; the wrapper never interprets it or checks it
     * before data is read.
     */
    private String status;
    /**
     * data stays null until setData is called, so check it before chaining calls such as
     * getData().getWareName().
     */
    private GoodBean data;

    public GoodBean getData() {
        return data;
    }

    public void setData(GoodBean data) {
        this.data = data;
    }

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

    /**
     * 商品部分详情
     */
    public class GoodBean{
        /**
         * id and wareId are separate longs with separate setters; nothing here keeps them equal.
         */
        long id;
        /**
         * This public field is the only one that setMchId writes, yet getMchId returns
         * createMchId, so the stored value can be reached only by reading the field directly.
         */
        public long mchId;
        int shelfStatus;//商品上架状态,0已下架；1已上架；2已删除
        String simpCmpyName;/// 商家名称
        String cmpyName;//全称
        int preSale;//预售，1是,0否
        /**
         * Prices are text, for example minPriceStr "9.90" and maxPriceStr "19.90" for a range; no
         * accessor parses them or checks their order.
         */
        String maxPriceStr;  // 最大价格
        String minPriceStr;  // 最小价格
        String maxMarketPriceStr; //最大原价
        String minMarketPriceStr; //最小原价
        int allCountKc;//库存数量
        /**
         * Read on its own; no accessor compares it with allCountKc or clamps it to that total.
         */
        int residueCountKc; //可售库存
        String createMachName;
        /**
         * createMchId and createMachId are two distinct long fields with near-identical names;
         * getMchId reads createMchId, not createMachId.
         */
        long createMchId;
        long createMachId;
        int mediaType;  //展示图类型
        int isConsortium;  //是否开启裂变 0否 1是
        /**
         * This delivery code is a String while most other codes here are ints, so compare it with
         * equals, for example "1".equals(getLogistics()).
         */
        String logistics;  //0自提、1普通快递、2电子面单
        /**
         * mediaenlist, specgroupList and contentList are stored and returned as the same list
         * objects, and each stays null if never set.
         */
        List<GoodsImgVideo> mediaenlist;
        String mediaUrl;
        List<SpecgroupBean> specgroupList;
        /**
         * The raw value may be 0; read it through getWareCount, which substitutes 1.
         */
        int wareCount;  //默认购买数量
        int cartRestrictions; //不支持购物车： 0否 1是
        /**
         * Holds a limit type code, not a quantity, so it must not be compared with wareCount; for
         * example 2 selects the per-person per-day rule.
         */
        int buyMax;//限购类型 1无限制；2每人每天；3永久限购
        int wareTypeId; //商品类型
        String takingTime;//海鲜预约提货
        int wareMold;//功能类型
        int wareGroupId;
        int salesVolume;//销量
        List<TextImgBen> contentList;
        int tempStatus; //1包邮,2运费模板,3二阶梯运费模板,4一阶梯运费模板',
        String realWareId;
        String wareTypeName; //商品基础模板名称
        String commissionMinStr; //最小分佣
        String commissionMaxStr; //最大分佣
        String datebasetime; //图文详情首字
        String cmpyLogo; //logo
        long wareId;  //用于查询详情
        String wareName; //商品名称


        /**
         * Returns 1 when the stored count is 0, so a purchase quantity never starts at zero: 0
         * gives 1 and 3 gives 3. Negative values pass through unchanged.
         */
        public int getWareCount() {
            return wareCount==0?1:wareCount;
        }

        public void setWareCount(int wareCount) {
            this.wareCount = wareCount;
        }

        public List<SpecgroupBean> getSpecgroupList() {
            return specgroupList;
        }

        public void setSpecgroupList(List<SpecgroupBean> specgroupList) {
            this.specgroupList = specgroupList;
        }

        public String getCommissionMinStr() {
            return commissionMinStr;
        }

        public void setCommissionMinStr(String commissionMinStr) {
            this.commissionMinStr = commissionMinStr;
        }

        public String getCommissionMaxStr() {
            return commissionMaxStr;
        }

        public void setCommissionMaxStr(String commissionMaxStr) {
            this.commissionMaxStr = commissionMaxStr;
        }

        public int getIsConsortium() {
            return isConsortium;
        }

        public void setIsConsortium(int isConsortium) {
            this.isConsortium = isConsortium;
        }

        public String getMinPriceStr() {
            return minPriceStr;
        }

        public void setMinPriceStr(String minPriceStr) {
            this.minPriceStr = minPriceStr;
        }

        public int getShelfStatus() {
            return shelfStatus;
        }

        public void setShelfStatus(int shelfStatus) {
            this.shelfStatus = shelfStatus;
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(int salesVolume) {
            this.salesVolume = salesVolume;
        }

        public String getSimpCmpyName() {
            return simpCmpyName;
        }

        public void setSimpCmpyName(String simpCmpyName) {
            this.simpCmpyName = simpCmpyName;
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

        /**
         * Declared after its accessors; Java allows fields anywhere in a class body, so
         * getSaleType and setSaleType still use it.
         */
        int saleType;

        public String getDatebasetime() {
            return datebasetime;
        }

        public void setDatebasetime(String datebasetime) {
            this.datebasetime = datebasetime;
        }

        public String getWareName() {
            return wareName;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public int getResidueCountKc() {
            return residueCountKc;
        }

        public void setResidueCountKc(int residueCountKc) {
            this.residueCountKc = residueCountKc;
        }

        public int getWareMold() {
            return wareMold;
        }

        public void setWareMold(int wareMold) {
            this.wareMold = wareMold;
        }

        public int getWareGroupId() {
            return wareGroupId;
        }

        public void setWareGroupId(int wareGroupId) {
            this.wareGroupId = wareGroupId;
        }

        public String getCmpyName() {
            return cmpyName;
        }

        public void setCmpyName(String cmpyName) {
            this.cmpyName = cmpyName;
        }

        public String getMaxPriceStr() {
            return maxPriceStr;
        }

        public void setMaxPriceStr(String maxPriceStr) {
            this.maxPriceStr = maxPriceStr;
        }

        public String getMinMarketPriceStr() {
            return minMarketPriceStr;
        }

        public void setMinMarketPriceStr(String minMarketPriceStr) {
            this.minMarketPriceStr = minMarketPriceStr;
        }

        public String getShortRemark() {
            return shortRemark;
        }

        public void setShortRemark(String shortRemark) {
            this.shortRemark = shortRemark;
        }

        /**
         * Like saleType, this field sits between methods; it is a plain String with its getter and
         * setter above.
         */
        String shortRemark;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getBuyMax() {
            return buyMax;
        }

        public void setBuyMax(int buyMax) {
            this.buyMax = buyMax;
        }

        public String getRealWareId() {
            return realWareId;
        }

        public void setRealWareId(String realWareId) {
            this.realWareId = realWareId;
        }

        /**
         * Returns createMchId, not the mchId field: after setMchId(5) with createMchId 8, this
         * returns 8.
         */
        public long getMchId() {
            return getCreateMchId();
        }

        /**
         * Writes only the public mchId field, so it has no effect on what getMchId returns;
         * setCreateMchId changes that value.
         */
        public void setMchId(long mchId) {
            this.mchId = mchId;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public long getWareId() {
            return wareId;
        }

        public void setWareId(long wareId) {
            this.wareId = wareId;
        }

        public String getMaxMarketPriceStr() {
            return maxMarketPriceStr;
        }

        public void setMaxMarketPriceStr(String maxMarketPriceStr) {
            this.maxMarketPriceStr = maxMarketPriceStr;
        }

        public int getAllCountKc() {
            return allCountKc;
        }

        public void setAllCountKc(int allCountKc) {
            this.allCountKc = allCountKc;
        }

        public String getCreateMachName() {
            return createMachName;
        }

        public void setCreateMachName(String createMachName) {
            this.createMachName = createMachName;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public long getCreateMachId() {
            return createMachId;
        }

        public void setCreateMachId(long createMachId) {
            this.createMachId = createMachId;
        }

        public List<GoodsImgVideo> getMediaenlist() {
            return mediaenlist;
        }

        public void setMediaenlist(List<GoodsImgVideo> mediaenlist) {
            this.mediaenlist = mediaenlist;
        }

        public int getCartRestrictions() {
            return cartRestrictions;
        }

        public void setCartRestrictions(int cartRestrictions) {
            this.cartRestrictions = cartRestrictions;
        }

        public int getPreSale() {
            return preSale;
        }

        public void setPreSale(int preSale) {
            this.preSale = preSale;
        }

        public int getWareTypeId() {
            return wareTypeId;
        }

        public void setWareTypeId(int wareTypeId) {
            this.wareTypeId = wareTypeId;
        }

        public String getWareTypeName() {
            return wareTypeName;
        }

        public void setWareTypeName(String wareTypeName) {
            this.wareTypeName = wareTypeName;
        }

        public int getTempStatus() {
            return tempStatus;
        }

        public void setTempStatus(int tempStatus) {
            this.tempStatus = tempStatus;
        }

        public String getTakingTime() {
            return takingTime;
        }

        public void setTakingTime(String takingTime) {
            this.takingTime = takingTime;
        }

        public String getCmpyLogo() {
            return cmpyLogo;
        }

        public void setCmpyLogo(String cmpyLogo) {
            this.cmpyLogo = cmpyLogo;
        }

        public List<TextImgBen> getContentList() {
            return contentList;
        }

        public void setContentList(List<TextImgBen> contentList) {
            this.contentList = contentList;
        }

        public long getCreateMchId() {
            return createMchId;
        }

        public void setCreateMchId(long createMchId) {
            this.createMchId = createMchId;
        }
    }
    /**
     * 商品轮播图，展示图，视频
     */
    public class GoodsImgVideo{
        long mediaId;
        int mediaType;  //媒体类型，1图1，2图2，3图3，4图4，5图5，10视频
        String mediaUrl;  //资源地址
        /**
         * Sort key held as an int; nothing here sorts mediaenlist by it, so any ordering is done
         * by the caller.
         */
        int mediasort; //排序

        public long getMediaId() {
            return mediaId;
        }

        public void setMediaId(long mediaId) {
            this.mediaId = mediaId;
        }

        /**
         * Type codes are not validated; any int is stored and returned unchanged, so display code
         * must handle codes outside the listed set.
         */
        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public int getMediasort() {
            return mediasort;
        }

        public void setMediasort(int mediasort) {
            this.mediasort = mediasort;
        }
    }

    /**
     * 商品规格以及规格的单品
     */
    public class SpecgroupBean {
        long id;
        long wareSpecGroupId;  //商品规格组id
        String wareSpecGroupName;  // 商品规格组名
        int wareSpecGroupType;  //商品属性类型
        /**
         * These are the options of this group; each SpecgroupInfo also carries a wareSpecGroupId,
         * which nothing here checks against this group's id.
         */
        List<SpecgroupInfo> wareSpecList;

        public String getWareSpecGroupName() {
            return wareSpecGroupName;
        }

        public void setWareSpecGroupName(String wareSpecGroupName) {
            this.wareSpecGroupName = wareSpecGroupName;
        }

        public int getWareSpecGroupType() {
            return wareSpecGroupType;
        }

        public void setWareSpecGroupType(int wareSpecGroupType) {
            this.wareSpecGroupType = wareSpecGroupType;
        }

        public long getWareSpecGroupId() {
            return wareSpecGroupId;
        }

        public void setWareSpecGroupId(long wareSpecGroupId) {
            this.wareSpecGroupId = wareSpecGroupId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<SpecgroupInfo> getWareSpecList() {
            return wareSpecList;
        }

        public void setWareSpecList(List<SpecgroupInfo> wareSpecList) {
            this.wareSpecList = wareSpecList;
        }

        /**
         * Nested inside SpecgroupBean as a non-static class, so creating one needs a SpecgroupBean
         * instance, which itself needs a GoodetailsBean.
         */
        public class SpecgroupInfo {
            long id;
            long wareSpecId;//商品规格id
            /**
             * wareId is a String here but a long in GoodBean, so compare it with
             * String.valueOf(goodBean.getWareId()) and equals rather than ==.
             */
            String wareId;  //所属商品
            long mchId;  // 所属商户
            long wareSpecGroupId; //商品规格组id
            String wareSpecName; //商品规格名称
            int wareSpceType;//商品属性类型
            String picUrl; //图片
            int indexOf;//窜位
            String createTime;//创建时间
            /**
             * setSelect changes only this option; clearing the other options in the same group,
             * when a single choice is wanted, is left to the caller.
             */
            int select; //是否被选中 0 不选中 1选中
            String updateTime;//更新时间
            /**
             * Entries flagged 1 are not filtered out of wareSpecList here, so readers must skip
             * them themselves.
             */
            int delFlag; //是否删除 0正常 1作废
            int version; //版本号（乐观锁）

            public int getSelect() {
                return select;
            }

            public void setSelect(int select) {
                this.select = select;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getWareSpecId() {
                return wareSpecId;
            }

            public void setWareSpecId(long wareSpecId) {
                this.wareSpecId = wareSpecId;
            }

            public String getWareId() {
                return wareId;
            }

            public void setWareId(String wareId) {
                this.wareId = wareId;
            }

            public long getMchId() {
                return mchId;
            }

            public void setMchId(long mchId) {
                this.mchId = mchId;
            }

            public long getWareSpecGroupId() {
                return wareSpecGroupId;
            }

            public void setWareSpecGroupId(long wareSpecGroupId) {
                this.wareSpecGroupId = wareSpecGroupId;
            }

            public String getWareSpecName() {
                return wareSpecName;
            }

            public void setWareSpecName(String wareSpecName) {
                this.wareSpecName = wareSpecName;
            }

            public int getWareSpceType() {
                return wareSpceType;
            }

            public void setWareSpceType(int wareSpceType) {
                this.wareSpceType = wareSpceType;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getIndexOf() {
                return indexOf;
            }

            public void setIndexOf(int indexOf) {
                this.indexOf = indexOf;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }
    }
    /**
     * 图文接口以及数据返回
     */
    public class TextImgBen {
        long contentId;  //商品内容id
        /**
         * Text_Img_Adapter never reads this type and loads contentUrl as an image for every entry.
         */
        int contentType;  //内容类型,0，图文,1，视频 2，图片 Object
        String contentUrl;  // 内容数据
        /**
         * Only stored; contentList is not sorted by it anywhere in this class.
         */
        int contentsort;  //排序

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        /**
         * Returned exactly as stored, so a null URL reaches Glide in Text_Img_Adapter unchanged.
         */
        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public int getContentsort() {
            return contentsort;
        }

        public void setContentsort(int contentsort) {
            this.contentsort = contentsort;
        }
    }

}
