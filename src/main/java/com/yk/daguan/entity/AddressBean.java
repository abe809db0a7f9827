package com.yk.daguan.entity;

import java.util.List;

/**
 * A province of the address tree, with its cities, counties and streets as nested levels. Each
 * level carries its pinyin and first letter, which the pickers fill in for sorting and for the
 * letter headers.
 */
public class AddressBean {

    private String name;
    private List<CityChildsBean> childs;
    private String namePingyin;
    /** Upper-case first letter of namePingyin */
    private String firstLetter;
    /** True on the first entry of a letter group, where the letter header is shown */
    private boolean showFirstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityChildsBean> getChilds() {
        return childs;
    }

    public void setChilds(List<CityChildsBean> childs) {
        this.childs = childs;
    }

    public String getNamePingyin() {
        return namePingyin;
    }

    public void setNamePingyin(String namePingyin) {
        this.namePingyin = namePingyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isShowFirstLetter() {
        return showFirstLetter;
    }

    public void setShowFirstLetter(boolean showFirstLetter) {
        this.showFirstLetter = showFirstLetter;
    }

    /**
     * A city and its counties.
     */
    public static class CityChildsBean {

        private String name;
        private List<CountyChildsBean> childs;
        private String namePingyin;
        private String firstLetter;
        private boolean showFirstLetter;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CountyChildsBean> getChilds() {
            return childs;
        }

        public void setChilds(List<CountyChildsBean> childs) {
            this.childs = childs;
        }

        public String getNamePingyin() {
            return namePingyin;
        }

        public void setNamePingyin(String namePingyin) {
            this.namePingyin = namePingyin;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public boolean isShowFirstLetter() {
            return showFirstLetter;
        }

        public void setShowFirstLetter(boolean showFirstLetter) {
            this.showFirstLetter = showFirstLetter;
        }

        /**
         * A county (district) and its streets.
         */
        public static class CountyChildsBean {

            private String name;
            private List<StreetChildsBean> childs;
            private String namePingyin;
            private String firstLetter;
            private boolean showFirstLetter;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<StreetChildsBean> getChilds() {
                return childs;
            }

            public void setChilds(List<StreetChildsBean> childs) {
                this.childs = childs;
            }

            public String getNamePingyin() {
                return namePingyin;
            }

            public void setNamePingyin(String namePingyin) {
                this.namePingyin = namePingyin;
            }

            public String getFirstLetter() {
                return firstLetter;
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public boolean isShowFirstLetter() {
                return showFirstLetter;
            }

            public void setShowFirstLetter(boolean showFirstLetter) {
                this.showFirstLetter = showFirstLetter;
            }

            /**
             * A street (township), the last level of the tree.
             */
            public static class StreetChildsBean {

                private String name;
                private String namePingyin;
                private String firstLetter;
                private boolean showFirstLetter;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getNamePingyin() {
                    return namePingyin;
                }

                public void setNamePingyin(String namePingyin) {
                    this.namePingyin = namePingyin;
                }

                public String getFirstLetter() {
                    return firstLetter;
                }

                public void setFirstLetter(String firstLetter) {
                    this.firstLetter = firstLetter;
                }

                public boolean isShowFirstLetter() {
                    return showFirstLetter;
                }

                public void setShowFirstLetter(boolean showFirstLetter) {
                    this.showFirstLetter = showFirstLetter;
                }
            }
        }
    }
}
