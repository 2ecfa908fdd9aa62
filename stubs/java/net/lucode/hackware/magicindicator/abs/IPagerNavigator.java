// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator, not served on Maven Central).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager's scrolls and selections. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
