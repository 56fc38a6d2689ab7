// Backend stand-in: the paths of the store screens.
package cn.cytara.server;

class Store {
    static void register(final Backend b) {
    }
}
