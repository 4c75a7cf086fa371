/*
 * Models the full forum directory, in which ret and text wrap data whose forums list holds the
 * parent forums. Each parent has a subforum list, and each subforum carries a ThemeTypeEntity
 * typeinfo. Parent fid is an int while subforum fid is a String, so comparisons across the two
 * levels need a conversion.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 全部版块
 */
public class ResultAllForumEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        /**
         * 父版块
         */
        public static class ForumsEntity {
            private int fid;
            private String name;
            /**
             * An int with no meaning enforced here.
             */
            private int showextra;
            /**
             * A plain boolean that is false until set, read through getIsSelected rather than an
             * is-prefixed getter.
             */
            private boolean isSelected;
            /**
             * The children of this parent, which may be null.
             */
            private List<SubforumEntity> subforum;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getShowextra() {
                return showextra;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            public boolean getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            /**
             * 子版块
             */
            public static class SubforumEntity {
                /**
                 * A String fid, unlike the int fid on the parent and on the ForumEntity types
                 * elsewhere.
                 */
                private String fid;
                private String name;
                private String logo;
                /**
                 * isfavor and favors are the same-named ints found on the ForumEntity types.
                 */
                private int isfavor;
                private int favors;
                /**
                 * An order value as received. Any sorting by it is left to callers.
                 */
                private int default_order;
                /**
                 * The same ThemeTypeEntity type that ForumInitEntity's data carries.
                 */
                private ThemeTypeEntity typeinfo;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public int getFavors() {
                    return favors;
                }

                public void setFavors(int favors) {
                    this.favors = favors;
                }

                public int getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(int default_order) {
                    this.default_order = default_order;
                }

                public ThemeTypeEntity getTypeinfo() {
                    return typeinfo;
                }

                public void setTypeinfo(ThemeTypeEntity typeinfo) {
                    this.typeinfo = typeinfo;
                }
            }
        }
    }
}
