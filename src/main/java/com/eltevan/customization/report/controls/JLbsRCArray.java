/*
 * Keeps a report variable together with a set of enabled integer indexes, link settings and an
 * owner array field. The enabled indexes live in two forms: setEnabledIndexes parses text such as
 * "1-3,5" into m_EnabledIndexArray and stores the text, while getEnabledIndexes rebuilds and
 * caches the text from the list whenever the list is non-empty. pullEnabledIndexArray hands out
 * the list itself, so changes made through it show up in the next getEnabledIndexes call.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;

public class JLbsRCArray extends JLbsRCField {
        private static final long serialVersionUID = -6311273400516365323L;

        protected JLbsReportVariable    m_Field;
        protected Integer               m_FieldId;

        /**
         * Null until setEnabledIndexes runs; after that it holds the expanded indexes in the order
         * parsed, duplicates included.
         */
        protected ArrayList<Integer> m_EnabledIndexArray;
        /**
         * Text form of the indexes; replaced by getEnabledIndexes whenever the list is non-empty.
         */
        protected String m_EnabledIndexesStr;
        protected boolean               m_Linked;
        protected String                m_LinkField;
        protected JLbsRCArrayField      m_OwnerField;

        public JLbsRCArray(JLbsReportControlList parent) {
                super(parent);
        }

        public JLbsRCArray(JLbsReportControlList parent, JLbsReportVariable field) {
                super(parent);
                m_Field = field;
        }

        public JLbsReportVariable getField() {
                return this.m_Field;
        }

        public void setField(JLbsReportVariable field) {
                this.m_Field = field;
        }

        public Integer getFieldId() {
                return this.m_FieldId;
        }

        /**
         * @return the enabled indexes as a comma separated string, consecutive indexes joined into ranges
         */
        public String getEnabledIndexes() {
        // With a null or empty list the stored text is returned unchanged.
        if(m_EnabledIndexArray != null&&m_EnabledIndexArray.size()>0){
                        String temp = "";
                        // -1 marks that no index has been read yet.
                        int lastIndex = -1;
                        boolean isRange = false;

                                // An index extends the current range only when it is exactly one
                                // more than the previous, so only ascending runs compress. Example
                                // [1,2,3,5,7,8]: 1 gives "1", 2 and 3 extend a range, 5 closes it
                                // as "1-3,5", 7 adds ",7", 8 extends, and the tail yields
                                // "1-3,5,7-8".
                                for(int ind : m_EnabledIndexArray){
                                        if(lastIndex == -1){
                                                lastIndex = ind;
                                                temp += ind;
                                        }else if(ind - 1 == lastIndex){
                                                lastIndex = ind;
                                                isRange = true;
                                        }else{
                                                if(isRange){
                                                        temp += "-" + lastIndex + "," + ind;
                                                }else{
                                                        temp += "," + ind;
                                                }
                                                lastIndex = ind;
                                                isRange = false;
                                        }
                                }

                        // When the list ends inside a range, the closing "-end" is appended here
                        // before the string is stored.
                        if(isRange){
                                temp += "-" + lastIndex;
                        }
                        // Caches the rebuilt text, so "1,2,3" set earlier reads back as "1-3".
                        m_EnabledIndexesStr = temp;
                }

        return m_EnabledIndexesStr;
        }

        /**
         * @param m_EnabledIndexesStr the enabled indexes to set, comma separated, ranges written as start-end
         */
        public void setEnabledIndexes(String m_EnabledIndexesStr) {
                // The list and the string are always reset.
                m_EnabledIndexArray = new ArrayList<Integer>();
                // Text that JLbsStringUtil.isEmpty reports empty leaves the list empty but is
                // still stored.
                if(!JLbsStringUtil.isEmpty(m_EnabledIndexesStr)){
                        if(m_EnabledIndexesStr.contains(",")){
                                String[] inds = m_EnabledIndexesStr.trim().split(",");
                                for(String ind : inds){
                                        // Pieces are trimmed before splitting on '-', but the
                                        // halves are not, so spaces beside the dash make
                                        // Integer.parseInt throw NumberFormatException; a piece
                                        // with more than one dash is skipped, and a start above
                                        // the end adds nothing.
                                        if(ind.contains("-")){
                                                String[] range = ind.trim().split("-");
                                                if(range.length == 2){
                                                        int startPoint = Integer.parseInt(range[0]);
                                                        int endPoint = Integer.parseInt(range[1]);

                                                        for(int value = startPoint; value <= endPoint; value++){
                                                                m_EnabledIndexArray.add(value);
                                                        }
                                                }
                                        }else{
                                                // An empty piece, as in "1,,2", throws
                                                // NumberFormatException here.
                                                m_EnabledIndexArray.add(Integer.parseInt(ind.trim()));
                                        }
                                }
                        }else if(m_EnabledIndexesStr.contains("-")){
                                // A lone range such as "2-4" adds 2, 3 and 4.
                                String[] range = m_EnabledIndexesStr.trim().split("-");
                                if(range.length == 2){
                                        int startPoint = Integer.parseInt(range[0]);
                                        int endPoint = Integer.parseInt(range[1]);

                                        for(int i = startPoint; i <= endPoint; i++){
                                                m_EnabledIndexArray.add(i);
                                        }
                                }
                        }else{
                                String single = m_EnabledIndexesStr.trim();
                                if(single.length() > 0){
                                        m_EnabledIndexArray.add(Integer.parseInt(single));
                                }
                        }

                }
                // The parameter shadows the field, so this is required; the raw text is kept as
                // given, not a normalized form.
                this.m_EnabledIndexesStr = m_EnabledIndexesStr;
    }

        public boolean isLinked() {
                return this.m_Linked;
        }

        public void setLinked(boolean isLinked) {
                this.m_Linked = isLinked;
        }

        public String getLinkField() {
                return this.m_LinkField;
        }

        public void setLinkField(String linkField) {
                // Linked follows the link field: a non-empty name sets it true and an empty one
                // false, overriding any earlier setLinked call.
                this.m_Linked = !JLbsStringUtil.isEmpty(linkField);
                this.m_LinkField = linkField;
        }

        public JLbsRCArrayField readOwnerField() {
                return this.m_OwnerField;
        }

        public void writeOwnerField(JLbsRCArrayField field) {
                this.m_OwnerField = field;
        }

        /**
         * Returns the live list, not a copy, and null before setEnabledIndexes is first called.
         */
        public ArrayList<Integer> pullEnabledIndexArray(){
        return m_EnabledIndexArray;
    }
}
