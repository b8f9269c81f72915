/*
 * Leaf node with no children that ChapterInfo returns, newly built on each call, as the footer of
 * a chapter.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class ChapterFooterNode extends BaseNode {
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
