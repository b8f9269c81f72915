/*
 * Describes one user-center menu entry with a sort order, title, summary, prompt, icons for
 * logged-in and logged-out states, an attached Menu and a spacer setting. Entries can nest, since
 * childMenuInfos holds further UCenterMenuInfo objects, which forms a tree of menus. Because
 * summary has no setter, only the constructors that take a description set it.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import com.iflytek.elpmobile.ailearning.ui.navigation.fragment.Menu;

import java.io.Serializable;
import java.util.List;

/**
 * menu 菜单
 *
 */
public class UCenterMenuInfo extends UCMenuInfo implements Serializable {
    private int order;//排序
    private String title;
    private String summary;
    private CharSequence prompt;
    private String icon;
    /**
     * Defaults to -1 rather than 0, unlike the other int fields, so every constructor leaves it at
     * -1 until setLocalIcon is called.
     */
    private int localIcon = -1;
    private int unloginIcon;//未登陆时图标
    private List<UCenterMenuInfo> childMenuInfos;//子菜单

    private boolean mShowSpaceSeparator = false;

    private SpaceSeparatorEnum spaceSeparatorEnum;

    public CharSequence getPrompt() {
        return prompt;
    }

    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    public int getUnloginIcon() {
        return unloginIcon;
    }

    public void setUnloginIcon(int unloginIcon) {
        this.unloginIcon = unloginIcon;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * No constructor sets this, so it stays null unless setMenu is called.
     */
    private Menu menu;

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public UCenterMenuInfo() {
    }

    public UCenterMenuInfo(int order, String name) {
        this.order = order;
        this.title = name;
    }

    public UCenterMenuInfo(int order, String name, String description) {
        this.order = order;
        this.title = name;
        this.summary = description;
    }

    /**
     * The fourth argument is stored as the prompt; the overload taking a boolean sets the spacer
     * flag instead, so a literal true or false picks that one.
     */
    public UCenterMenuInfo(int order, String name, String description, CharSequence examType) {
        this.order = order;
        this.title = name;
        this.summary = description;
        this.prompt = examType;
    }

    @Override
    public String toString() {
        // Prints only order, title and summary under the label DiscoveryItemData; prompt, icons,
        // menu and children are left out.
        return "DiscoveryItemData [order=" + order + ", title=" + title + ", summary=" + summary + "]";
    }

    public boolean isShowSpaceSeparator() {
        return mShowSpaceSeparator;
    }

    public void setShowSpaceSeparator(boolean mShowSpaceSeparator) {
        this.mShowSpaceSeparator = mShowSpaceSeparator;
    }

    public UCenterMenuInfo(int order, String name, String description, boolean mShowSpaceSeparator) {
        this.order = order;
        this.title = name;
        this.summary = description;
        this.mShowSpaceSeparator = mShowSpaceSeparator;
    }

    public SpaceSeparatorEnum getSpaceSeparatorEnum() {
        return spaceSeparatorEnum;
    }

    public void setSpaceSeparatorEnum(SpaceSeparatorEnum spaceSeparatorEnum) {
        this.spaceSeparatorEnum = spaceSeparatorEnum;
    }

    public List<UCenterMenuInfo> getChildMenuInfos() {
        return childMenuInfos;
    }

    public void setChildMenuInfos(List<UCenterMenuInfo> childMenuInfos) {
        this.childMenuInfos = childMenuInfos;
    }

    /**
     * Distinct from PersonMenuIfo.SpaceSeparatorEnum even though the constants match, so the two
     * aren't interchangeable.
     */
    public static enum SpaceSeparatorEnum implements Serializable {
        TOP, MIDDLE, BOTTOM, ONLYONE
    }
}
