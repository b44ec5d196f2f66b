/*
 * A template id with an optional matching rule. Equality is by value all the way down: two items
 * are equal when their ids match and their rules hold equal times. Nulls are equal only to nulls.
 */
package com.brivazo.componentizationframework.template.data;

import java.util.Objects;

/**
 * 一个模板和它的匹配规则；没有规则（或规则中没有时间）时总是匹配
 */
public class TemplateMatchItem {

    public String templateId;
    public MatchRule matchRule;

    public static class MatchRule {
        public Time time;

        @Override
        public boolean equals(Object o) {
            return o instanceof MatchRule && Objects.equals(time, ((MatchRule) o).time);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(time);
        }
    }

    /**
     * 生效的时间段（服务器时间）
     */
    public static class Time {
        /**
         * Start and end of the active period. Two Time values are equal only when both numbers
         * match, so 100..200 equals 100..200 but not 100..201.
         */
        public long start;
        public long end;

        @Override
        public boolean equals(Object o) {
            return o instanceof Time && start == ((Time) o).start && end == ((Time) o).end;
        }

        @Override
        public int hashCode() {
            return Objects.hash(start, end);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TemplateMatchItem)) {
            return false;
        }
        TemplateMatchItem other = (TemplateMatchItem) o;
        return Objects.equals(templateId, other.templateId) && Objects.equals(matchRule, other.matchRule);
    }

    @Override
    public int hashCode() {
        return Objects.hash(templateId, matchRule);
    }
}
