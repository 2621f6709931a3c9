/*
 * Supplies Glide's request manager retriever with the app's GlideRequests, so each request manager
 * the app gets through Glide has that type.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import cn.com.broadlink.tool.libs.common.gilde.GlideRequests;

/**
 * Builds the app's {@link GlideRequests} wherever Glide needs a request manager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        // Passes the retriever's arguments straight through, so a GlideRequests is tied to the
        // same lifecycle and tree node a plain RequestManager would get.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
