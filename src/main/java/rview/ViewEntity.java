/*
 * Holds one view row in fourteen fields, each paired with a getter and setter that store and
 * return the value unchanged, with no checks or copies. Besides the connection, form, category,
 * creator and creation time that ReportInfo also carries, it keeps two SQL texts, one for reading
 * and one for deleting, and three strings that name columns.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

public final class ViewEntity implements EntityData {
    /**
     * Every field starts null and stays null until its setter runs, so any reader must allow null
     * for a value that no query or caller filled.
     */
    private BigDecimal viewId = null;
    private BigDecimal connId = null;
    private BigDecimal viewType = null;
    private String viewName = null;
    private String viewDescription = null;
    private BigDecimal formId = null;
    /**
     * Named categoryId here, whereas ReportInfo calls its matching field category.
     */
    private BigDecimal categoryId = null;
    private String sqlContent = null;
    /**
     * listColumns, editableColumns and paramColumnNames each hold a single String; this class
     * never splits them into separate column names.
     */
    private String listColumns = null;
    private String editableColumns = null;
    private String paramColumnNames = null;
    private String deleteSqlContent = null;
    private BigDecimal creatorId = null;
    private Timestamp createDate = null;

    public final BigDecimal getViewId() {
        return viewId;
    }

    public final void setViewId(BigDecimal value) {
        viewId = value;
    }

    public final BigDecimal getConnId() {
        return connId;
    }

    public final void setConnId(BigDecimal value) {
        connId = value;
    }

    public final BigDecimal getViewType() {
        return viewType;
    }

    public final void setViewType(BigDecimal value) {
        viewType = value;
    }

    public final String getViewName() {
        return viewName;
    }

    public final void setViewName(String value) {
        viewName = value;
    }

    public final String getViewDescription() {
        return viewDescription;
    }

    public final void setViewDescription(String value) {
        viewDescription = value;
    }

    public final BigDecimal getFormId() {
        return formId;
    }

    public final void setFormId(BigDecimal value) {
        formId = value;
    }

    public final BigDecimal getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(BigDecimal value) {
        categoryId = value;
    }

    public final String getSqlContent() {
        return sqlContent;
    }

    public final void setSqlContent(String value) {
        sqlContent = value;
    }

    public final String getListColumns() {
        return listColumns;
    }

    public final void setListColumns(String value) {
        listColumns = value;
    }

    public final String getEditableColumns() {
        return editableColumns;
    }

    public final void setEditableColumns(String value) {
        editableColumns = value;
    }

    public final String getParamColumnNames() {
        return paramColumnNames;
    }

    public final void setParamColumnNames(String value) {
        paramColumnNames = value;
    }

    public final String getDeleteSqlContent() {
        return deleteSqlContent;
    }

    public final void setDeleteSqlContent(String value) {
        deleteSqlContent = value;
    }

    public final BigDecimal getCreatorId() {
        return creatorId;
    }

    public final void setCreatorId(BigDecimal value) {
        creatorId = value;
    }

    public final Timestamp getCreateDate() {
        return createDate;
    }

    /**
     * The Timestamp is stored by reference, so later changes to that object show through
     * getCreateDate.
     */
    public final void setCreateDate(Timestamp value) {
        createDate = value;
    }
}
