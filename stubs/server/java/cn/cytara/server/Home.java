// Backend stand-in: the paths of the home screens.
package cn.cytara.server;

class Home {
    static void register(final Backend b) {
    }
}
