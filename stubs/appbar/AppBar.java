package appbar;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;

/**
 * Stands for androidx.appcompat.app.ActionBar under its short members (wraps the screen's bar):
 * {@code m} is setDisplayHomeAsUpEnabled, {@code n} setDisplayShowHomeEnabled, {@code p} and
 * {@code q} setTitle (resource, text). Every other member goes to the wrapped bar.
 */
public final class AppBar extends ActionBar {
    public final ActionBar bar;

    public AppBar(ActionBar bar) {
        this.bar = bar;
    }

    public void m(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void n(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void p(int title) {
        bar.setTitle(title);
    }

    public void q(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public void setCustomView(View a0) {
        bar.setCustomView(a0);
    }

    @Override
    public void setCustomView(View a0, ActionBar.LayoutParams a1) {
        bar.setCustomView(a0, a1);
    }

    @Override
    public void setCustomView(int a0) {
        bar.setCustomView(a0);
    }

    @Override
    public void setIcon(int a0) {
        bar.setIcon(a0);
    }

    @Override
    public void setIcon(Drawable a0) {
        bar.setIcon(a0);
    }

    @Override
    public void setLogo(int a0) {
        bar.setLogo(a0);
    }

    @Override
    public void setLogo(Drawable a0) {
        bar.setLogo(a0);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter a0, ActionBar.OnNavigationListener a1) {
        bar.setListNavigationCallbacks(a0, a1);
    }

    @Override
    public void setSelectedNavigationItem(int a0) {
        bar.setSelectedNavigationItem(a0);
    }

    @Override
    public int getSelectedNavigationIndex() {
        return bar.getSelectedNavigationIndex();
    }

    @Override
    public int getNavigationItemCount() {
        return bar.getNavigationItemCount();
    }

    @Override
    public void setTitle(CharSequence a0) {
        bar.setTitle(a0);
    }

    @Override
    public void setTitle(int a0) {
        bar.setTitle(a0);
    }

    @Override
    public void setSubtitle(CharSequence a0) {
        bar.setSubtitle(a0);
    }

    @Override
    public void setSubtitle(int a0) {
        bar.setSubtitle(a0);
    }

    @Override
    public void setDisplayOptions(int a0) {
        bar.setDisplayOptions(a0);
    }

    @Override
    public void setDisplayOptions(int a0, int a1) {
        bar.setDisplayOptions(a0, a1);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean a0) {
        bar.setDisplayUseLogoEnabled(a0);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean a0) {
        bar.setDisplayShowHomeEnabled(a0);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean a0) {
        bar.setDisplayHomeAsUpEnabled(a0);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean a0) {
        bar.setDisplayShowTitleEnabled(a0);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean a0) {
        bar.setDisplayShowCustomEnabled(a0);
    }

    @Override
    public void setBackgroundDrawable(Drawable a0) {
        bar.setBackgroundDrawable(a0);
    }

    @Override
    public View getCustomView() {
        return bar.getCustomView();
    }

    @Override
    public CharSequence getTitle() {
        return bar.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return bar.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return bar.getNavigationMode();
    }

    @Override
    public void setNavigationMode(int a0) {
        bar.setNavigationMode(a0);
    }

    @Override
    public int getDisplayOptions() {
        return bar.getDisplayOptions();
    }

    @Override
    public ActionBar.Tab newTab() {
        return bar.newTab();
    }

    @Override
    public void addTab(ActionBar.Tab a0) {
        bar.addTab(a0);
    }

    @Override
    public void addTab(ActionBar.Tab a0, boolean a1) {
        bar.addTab(a0, a1);
    }

    @Override
    public void addTab(ActionBar.Tab a0, int a1) {
        bar.addTab(a0, a1);
    }

    @Override
    public void addTab(ActionBar.Tab a0, int a1, boolean a2) {
        bar.addTab(a0, a1, a2);
    }

    @Override
    public void removeTab(ActionBar.Tab a0) {
        bar.removeTab(a0);
    }

    @Override
    public void removeTabAt(int a0) {
        bar.removeTabAt(a0);
    }

    @Override
    public void removeAllTabs() {
        bar.removeAllTabs();
    }

    @Override
    public void selectTab(ActionBar.Tab a0) {
        bar.selectTab(a0);
    }

    @Override
    public ActionBar.Tab getSelectedTab() {
        return bar.getSelectedTab();
    }

    @Override
    public ActionBar.Tab getTabAt(int a0) {
        return bar.getTabAt(a0);
    }

    @Override
    public int getTabCount() {
        return bar.getTabCount();
    }

    @Override
    public int getHeight() {
        return bar.getHeight();
    }

    @Override
    public void show() {
        bar.show();
    }

    @Override
    public void hide() {
        bar.hide();
    }

    @Override
    public boolean isShowing() {
        return bar.isShowing();
    }

    @Override
    public void addOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener a0) {
        bar.addOnMenuVisibilityListener(a0);
    }

    @Override
    public void removeOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener a0) {
        bar.removeOnMenuVisibilityListener(a0);
    }

    @Override
    public boolean openOptionsMenu() {
        return bar.openOptionsMenu();
    }

    @Override
    public boolean closeOptionsMenu() {
        return bar.closeOptionsMenu();
    }

    @Override
    public boolean onMenuKeyEvent(KeyEvent a0) {
        return bar.onMenuKeyEvent(a0);
    }
}
