// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): makes a page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
