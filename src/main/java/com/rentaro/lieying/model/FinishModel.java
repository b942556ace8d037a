/*
 * Immutable holder for the result page's suggestions: two featured entries and a list. Each is a
 * SecurityEntry that pairs an entry type string with an icon resource, a title and a text. Nothing
 * is validated or defaulted.
 */
package com.rentaro.lieying.model;

import java.util.List;

/**
 * What the result page suggests next: two halves at the top and a list below.
 */
public class FinishModel {
    private final SecurityEntry left;
    private final SecurityEntry right;
    private final List<SecurityEntry> list;

    public FinishModel(SecurityEntry left, SecurityEntry right, List<SecurityEntry> list) {
        this.left = left;
        this.right = right;
        // The list is kept as passed, not copied, so later changes by the caller show through
        // getList.
        this.list = list;
    }

    public SecurityEntry getLeft() {
        return left;
    }

    public SecurityEntry getRight() {
        return right;
    }

    public List<SecurityEntry> getList() {
        return list;
    }

    /**
     * One suggested feature: its entry type (what a click opens), icon, title and text.
     */
    public static class SecurityEntry {
        /**
         * A free-form string; no set of valid values is enforced here.
         */
        private final String securityEntryItemType;
        /**
         * A drawable resource id, held as an int.
         */
        private final int securityImageRes;
        private final String securityTitle;
        private final String securityContent;

        public SecurityEntry(String securityEntryItemType, int securityImageRes, String securityTitle, String securityContent) {
            this.securityEntryItemType = securityEntryItemType;
            this.securityImageRes = securityImageRes;
            this.securityTitle = securityTitle;
            this.securityContent = securityContent;
        }

        public String getSecurityEntryItemType() {
            return securityEntryItemType;
        }

        public int getSecurityImageRes() {
            return securityImageRes;
        }

        public String getSecurityTitle() {
            return securityTitle;
        }

        public String getSecurityContent() {
            return securityContent;
        }
    }
}
