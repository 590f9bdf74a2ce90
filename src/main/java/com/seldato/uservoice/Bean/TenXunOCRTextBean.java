// Gson model of the general OCR reply: data.item_list[].itemstring and itemcoord[].x/y/width/height.
package com.seldato.uservoice.Bean;

import java.util.List;

/**
 * Mirrors the JSON reply for Gson: a root holding data, data holding item_list, and each item
 * holding its recognized itemstring and a list of itemcoord boxes. Fields carry the JSON key names
 * so Gson fills them by name. Only getters exist, so instances come from parsing rather than from
 * code.
 */
public class TenXunOCRTextBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A key missing from the JSON leaves its field null for lists and strings and 0 for the
         * ints.
         */
        private List<ItemListBean> item_list;

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        public static class ItemListBean {
            private String itemstring;
            private List<ItemcoordBean> itemcoord;

            public String getItemstring() {
                return itemstring;
            }

            public List<ItemcoordBean> getItemcoord() {
                return itemcoord;
            }

            public static class ItemcoordBean {
                private int x;
                private int y;
                private int width;
                private int height;

                public int getX() {
                    return x;
                }

                public int getY() {
                    return y;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }
        }
    }
}
