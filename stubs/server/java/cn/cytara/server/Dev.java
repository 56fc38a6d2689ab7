// Backend stand-in: the paths of the dev screens.
package cn.cytara.server;

class Dev {
    static void register(final Backend b) {
    }
}
