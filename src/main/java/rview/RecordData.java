package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

public final class RecordData implements EntityData {
    private BigDecimal costLow = null;
    private BigDecimal costHigh = null;
    private BigDecimal costMid = null;
    private String label = null;
    private String note = null;
    private BigDecimal rate = null;
    private BigDecimal total = null;
    private String title = null;
    private String summary = null;
    private String comment = null;
    private String category = null;
    private String status = null;
    private BigDecimal balance = null;
    private Timestamp updatedAt = null;

    public final BigDecimal getCostLow() {
        return costLow;
    }

    public final void setCostLow(BigDecimal value) {
        costLow = value;
    }

    public final BigDecimal getCostHigh() {
        return costHigh;
    }

    public final void setCostHigh(BigDecimal value) {
        costHigh = value;
    }

    public final BigDecimal getCostMid() {
        return costMid;
    }

    public final void setCostMid(BigDecimal value) {
        costMid = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String value) {
        note = value;
    }

    public final BigDecimal getRate() {
        return rate;
    }

    public final void setRate(BigDecimal value) {
        rate = value;
    }

    public final BigDecimal getTotal() {
        return total;
    }

    public final void setTotal(BigDecimal value) {
        total = value;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String value) {
        summary = value;
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(String value) {
        comment = value;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String value) {
        category = value;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String value) {
        status = value;
    }

    public final BigDecimal getBalance() {
        return balance;
    }

    public final void setBalance(BigDecimal value) {
        balance = value;
    }

    public final Timestamp getUpdatedAt() {
        return updatedAt;
    }

    public final void setUpdatedAt(Timestamp value) {
        updatedAt = value;
    }
}
