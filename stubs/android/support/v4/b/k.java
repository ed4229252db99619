/*
 * Stand-in for the support library's obfuscated Fragment (android.support.v4.b.k): a framework
 * android.app.Fragment whose lifecycle calls are handed on to the obfuscated member names that the
 * app's fragments override or call.
 */
package android.support.v4.b;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /** onActivityCreated. */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        t();
    }

    /** onDestroy. */
    public void t() {
        super.onDestroy();
    }

    /** getActivity. */
    public final l i() {
        return (l) getActivity();
    }

    /** getArguments. */
    public final Bundle g() {
        return getArguments();
    }

    /** setArguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getString. */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getContext. */
    public Context h() {
        return getContext();
    }

    /** isAdded. */
    public final boolean o() {
        return isAdded();
    }

    /** setHasOptionsMenu. */
    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** startActivity. */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
