// The details of one automation action, stored as Gson JSON in ActionBean.detail.
package com.seldato.uservoice.ActionDetailBean;

import android.graphics.Rect;

import com.seldato.uservoice.Bean.IfBeanColor;
import com.seldato.uservoice.Bean.IfBeanLocation;
import com.xiaoyi.intentsdklibrary.Bean.PointBean;
import com.yhao.floatwindow.SQL.ActionBean;

import java.util.List;

/**
 * Gson keys the JSON on these field names, so renaming a field breaks actions already stored.
 * Object fields left null are left out of the JSON, while every int field is always written, as 0
 * when unset.
 */
public class DetailBean {
    private PointBean pointBean;
    private List<PointBean> pointBeanList;
    /**
     * Several fields, from here down to elseActionBean, have setters but no getter in this class,
     * so they are read back only through Gson's field-based parsing.
     */
    private int druation;
    private int repeat;
    private int minNum;
    private int maxNum;
    /**
     * An android.graphics.Rect, written by Gson as its public left, top, right and bottom fields.
     */
    private Rect rect;
    private String packName;
    private String text;
    private String imgPath;
    private List<String> stringList;
    private String autoID;
    /**
     * The two branch actions are nested ActionBean objects, serialized recursively inside this
     * bean's own JSON.
     */
    private ActionBean ifActionBean;
    private ActionBean elseActionBean;
    /**
     * Filled for location and color conditions; IfBean.getIfBeanLocation reads the location
     * through this bean.
     */
    private IfBeanLocation ifBeanLocation;
    private IfBeanColor ifBeanColor;
    private String sign;
    private int value;

    public void setPointBean(PointBean pointBean) {
        this.pointBean = pointBean;
    }

    public void setPointBeanList(List<PointBean> pointBeanList) {
        this.pointBeanList = pointBeanList;
    }

    public void setDruation(int druation) {
        this.druation = druation;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    /**
     * Gson follows the field name ifActionBean, not this method's spelling, so renaming the method
     * leaves the JSON unchanged while renaming the field does not.
     */
    public void setIFActionBean(ActionBean ifActionBean) {
        this.ifActionBean = ifActionBean;
    }

    public void setElseActionBean(ActionBean elseActionBean) {
        this.elseActionBean = elseActionBean;
    }

    public IfBeanLocation getIfBeanLocation() {
        return ifBeanLocation;
    }

    public void setIfBeanLocation(IfBeanLocation ifBeanLocation) {
        this.ifBeanLocation = ifBeanLocation;
    }

    public IfBeanColor getIfBeanColor() {
        return ifBeanColor;
    }

    public void setIfBeanColor(IfBeanColor ifBeanColor) {
        this.ifBeanColor = ifBeanColor;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
