/*
 * Stand-in for the support library's obfuscated FragmentActivity (android.support.v4.b.l): a
 * framework Activity whose e() gives the framework FragmentManager under the obfuscated names
 * e().a() (begin a transaction), .a(int, k) (replace) and .a() (commit).
 */
package android.support.v4.b;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class l extends Activity {

    /** getSupportFragmentManager. */
    public Manager e() {
        return new Manager(getFragmentManager());
    }

    /** The fragment manager under its obfuscated names. */
    public static class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** beginTransaction. */
        public Transaction a() {
            return new Transaction(manager.beginTransaction());
        }
    }

    /** A fragment transaction under its obfuscated names. */
    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** replace. */
        public Transaction a(int containerViewId, k fragment) {
            transaction.replace(containerViewId, fragment);
            return this;
        }

        /**
         * commit. The app commits from framework loader callbacks, where the support library's
         * own manager allowed it and the framework's refuses a plain commit, so state loss is
         * allowed here.
         */
        public int a() {
            return transaction.commitAllowingStateLoss();
        }
    }
}
