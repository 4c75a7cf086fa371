/*
 * Holds a nearby-place result shaped as status plus result, not the ret/text/data shape of the
 * sibling entities. result wraps a list of PoisEntity places. Reads go through getResult, then
 * getPois, then each place's name and addr, and any level is null until its setter is called.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/**
 * 周边地点
 */
public class PaiLocationPoiEntity {
    private int status;
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /** 周边结果 */
    public static class ResultEntity {
        private List<PoisEntity> pois;

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        /** 地点 */
        public static class PoisEntity {
            private String name;
            private String addr;
            /**
             * hasSelected is the only camelCase field in this file. A newly constructed PoisEntity
             * reads false here until setHasSelected(true) is called.
             */
            private boolean hasSelected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public boolean isHasSelected() {
                return hasSelected;
            }

            public void setHasSelected(boolean hasSelected) {
                this.hasSelected = hasSelected;
            }
        }
    }
}
