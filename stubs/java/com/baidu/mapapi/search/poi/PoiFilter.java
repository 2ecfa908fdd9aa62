// Stand-in for com.baidu.mapapi.search.poi.PoiFilter (Baidu Map SDK): sort name and rule of a search.
package com.baidu.mapapi.search.poi;

public final class PoiFilter {
    final SortName sortName;
    final int sortRule;

    PoiFilter(SortName sortName, int sortRule) {
        this.sortName = sortName;
        this.sortRule = sortRule;
    }

    public interface SortName {
        enum LifeSortName implements SortName {
            DEFAULT, PRICE, LIFE_OVERALL_RATING, LIFE_COMMENT_RATING, DISTANCE
        }
    }

    public static final class Builder {
        private SortName mSortName;
        private int mSortRule;

        public Builder sortName(SortName name) {
            mSortName = name;
            return this;
        }

        public Builder sortRule(int rule) {
            mSortRule = rule;
            return this;
        }

        public PoiFilter build() {
            return new PoiFilter(mSortName, mSortRule);
        }
    }
}
