// Stand-in for the io.objectbox 1.x API (not served by the registry here): the in-memory store has no real transactions; cursors only carry this along.
package io.objectbox;

public class Transaction {
}
