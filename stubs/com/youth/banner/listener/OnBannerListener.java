// Stand-in for the Banner library (1.4 API): OnBannerListener, told the position of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
