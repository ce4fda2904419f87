/*
 * Holds the category labels reply: a data object with one label list for men and one for women,
 * both using the element class LabelManBean.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * Labels for men and women (api/getLabel, as read by the 分类 tab).
 */
public class LabelChoicEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each list is null on its own when its key is missing. The getters return the stored
         * lists themselves, not copies.
         */
        private List<LabelManBean> labelMan;
        private List<LabelManBean> labelWoman;

        public List<LabelManBean> getLabelMan() {
            return labelMan;
        }

        public void setLabelMan(List<LabelManBean> labelMan) {
            this.labelMan = labelMan;
        }

        public List<LabelManBean> getLabelWoman() {
            return labelWoman;
        }

        public void setLabelWoman(List<LabelManBean> labelWoman) {
            this.labelWoman = labelWoman;
        }
    }
}
