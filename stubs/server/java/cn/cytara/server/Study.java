// Backend stand-in: the paths of the study screens.
package cn.cytara.server;

class Study {
    static void register(final Backend b) {
    }
}
