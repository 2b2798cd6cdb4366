/*
 * Callback for a tapped share entry, with its platform and position.
 */
package com.share.listener;

import com.share.PlatformType;

public interface ShareItemClickListener {

    void onShareItemClick(PlatformType platformType, int position);
}
