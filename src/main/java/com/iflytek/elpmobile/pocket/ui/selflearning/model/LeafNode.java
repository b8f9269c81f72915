/*
 * A BaseNode whose child list is always null, so in the node tree it has no children of its own.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class LeafNode extends BaseNode {

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
