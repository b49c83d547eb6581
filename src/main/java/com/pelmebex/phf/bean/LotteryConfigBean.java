/*
 * Mutable model of one lottery's configuration, filled through public fields or setters with no
 * checks. levelList holds prize levels, and each level's openResult sections pair a "start-end"
 * range string with a NumberBean giving how many numbers are drawn and how they are styled.
 * selectConfig holds named selection modes whose sections carry min and max counts and a range.
 * RecommendBean reads the first level's openResult to generate picks, so that entry's ranges and
 * counts drive random selection.
 */
package com.pelmebex.phf.bean;

import java.util.List;

public class LotteryConfigBean {

    public String issueRule;
    /**
     * Order matters: RecommendBean uses only element 0.
     */
    public List<LevelListBean> levelList;
    public List<SelectConfigBean> selectConfig;

    public String getIssueRule() {
        return issueRule;
    }

    public void setIssueRule(String issueRule) {
        this.issueRule = issueRule;
    }

    /**
     * Returns the stored list itself, so callers that edit it change this configuration.
     */
    public List<LevelListBean> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelListBean> levelList) {
        this.levelList = levelList;
    }

    public List<SelectConfigBean> getSelectConfig() {
        return selectConfig;
    }

    public void setSelectConfig(List<SelectConfigBean> selectConfig) {
        this.selectConfig = selectConfig;
    }

    /**
     * One prize level: a name key, the sections of drawn numbers, a result count and the jackpot
     * amount.
     */
    public static class LevelListBean {

        public String levelNameKey;
        /**
         * Sections in draw order; RecommendBean walks them in this order and appends each
         * section's numbers to one flat list.
         */
        public List<OpenResultBean> openResult;
        public int resultCount;
        public int jackpot; // jackpot money

        public int getJackpot() {
            return jackpot;
        }

        public void setJackpot(int jackpot) {
            this.jackpot = jackpot;
        }

        public String getLevelNameKey() {
            return levelNameKey;
        }

        public void setLevelNameKey(String levelNameKey) {
            this.levelNameKey = levelNameKey;
        }

        public List<OpenResultBean> getOpenResult() {
            return openResult;
        }

        public void setOpenResult(List<OpenResultBean> openResult) {
            this.openResult = openResult;
        }

        public int getResultCount() {
            return resultCount;
        }

        public void setResultCount(int resultCount) {
            this.resultCount = resultCount;
        }

        /**
         * One section of a draw: the numbers that may appear and how many are drawn.
         */
        public static class OpenResultBean {

            public NumberBean number;
            /**
             * Two integers joined by a hyphen, for example "1-45", which with count 6 yields six
             * distinct numbers from 1 to 45. RecommendBean skips a range that has no hyphen.
             */
            public String range;

            public NumberBean getNumber() {
                return number;
            }

            public void setNumber(NumberBean number) {
                this.number = number;
            }

            public String getRange() {
                return range;
            }

            public void setRange(String range) {
                this.range = range;
            }

            /**
             * How many numbers a section draws, plus colors and a style code for showing them.
             */
            public static class NumberBean {

                public String bgColor;
                public int bgStyle;
                /**
                 * Must not exceed the size of the range: "1-5" allows at most 5.
                 */
                public int count;
                public String textColor;

                public String getBgColor() {
                    return bgColor;
                }

                public void setBgColor(String bgColor) {
                    this.bgColor = bgColor;
                }

                public int getBgStyle() {
                    return bgStyle;
                }

                public void setBgStyle(int bgStyle) {
                    this.bgStyle = bgStyle;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public String getTextColor() {
                    return textColor;
                }

                public void setTextColor(String textColor) {
                    this.textColor = textColor;
                }
            }
        }
    }

    /**
     * A named way of choosing numbers, split into sections.
     */
    public static class SelectConfigBean {

        public String selectName;
        public List<SectionConfigBean> sectionConfig;

        public String getSelectName() {
            return selectName;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        public List<SectionConfigBean> getSectionConfig() {
            return sectionConfig;
        }

        public void setSectionConfig(List<SectionConfigBean> sectionConfig) {
            this.sectionConfig = sectionConfig;
        }

        /**
         * One section of a selection mode; its bounds are stored as given, and nothing here checks
         * that minCount does not exceed maxCount.
         */
        public static class SectionConfigBean {

            public int maxCount;
            public int minCount;
            public String range;
            public String sectionName;

            public int getMaxCount() {
                return maxCount;
            }

            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }

            public int getMinCount() {
                return minCount;
            }

            public void setMinCount(int minCount) {
                this.minCount = minCount;
            }

            public String getRange() {
                return range;
            }

            public void setRange(String range) {
                this.range = range;
            }

            public String getSectionName() {
                return sectionName;
            }

            public void setSectionName(String sectionName) {
                this.sectionName = sectionName;
            }

        }
    }
}
