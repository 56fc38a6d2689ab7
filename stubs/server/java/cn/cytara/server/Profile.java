// Backend stand-in: the paths of the profile screens.
package cn.cytara.server;

class Profile {
    static void register(final Backend b) {
    }
}
