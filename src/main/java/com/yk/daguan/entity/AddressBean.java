package com.yk.daguan.entity;

import java.util.List;

/**
 * A province of the address tree, with its cities, counties and streets as nested levels. Each
 * level carries its name, pinyin and first letter (AddressNode), which the pickers fill in for
 * sorting and for the letter headers.
 */
public class AddressBean extends AddressNode {

    /**
     * Cities of this province, in the order the address JSON gives them.
     */
    private List<CityChildsBean> childs;

    public List<CityChildsBean> getChilds() {
        return childs;
    }

    public void setChilds(List<CityChildsBean> childs) {
        this.childs = childs;
    }

    /**
     * A city and its counties.
     */
    public static class CityChildsBean extends AddressNode {

        /**
         * Counties of this city.
         */
        private List<CountyChildsBean> childs;

        public List<CountyChildsBean> getChilds() {
            return childs;
        }

        public void setChilds(List<CountyChildsBean> childs) {
            this.childs = childs;
        }

        /**
         * A county (district) and its streets.
         */
        public static class CountyChildsBean extends AddressNode {

            /**
             * Streets of this county; streets have no further level.
             */
            private List<StreetChildsBean> childs;

            public List<StreetChildsBean> getChilds() {
                return childs;
            }

            public void setChilds(List<StreetChildsBean> childs) {
                this.childs = childs;
            }

            /**
             * A street (township), the last level of the tree.
             */
            public static class StreetChildsBean extends AddressNode {
            }
        }
    }
}
