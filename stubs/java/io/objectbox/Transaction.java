// Stand-in for the io.objectbox 1.x API (not served by the registry here): the in-memory store has no real transactions, this only ties cursors to their store.
package io.objectbox;

public class Transaction {
    private final BoxStore store;
    private boolean closed;

    public Transaction(BoxStore store) {
        this.store = store;
    }

    public BoxStore getStore() {
        return store;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
