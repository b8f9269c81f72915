/*
 * A leaf BaseNode: getChildNode returns null, so the adapter treats it as a node with no children.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class SelfLearningFooterNode extends BaseNode {
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
