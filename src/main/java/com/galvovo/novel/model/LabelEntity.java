/*
 * Because the class has setters and a no-argument constructor, code can build the tab list with
 * setData as well as receive it from the parser.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * A list of tabs (api/getLabel as an array; also built locally as tab holders).
 */
public class LabelEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id and name are plain text with no check; a locally built tab may leave either one null.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
