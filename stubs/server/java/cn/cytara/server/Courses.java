// Backend stand-in: the paths of the courses screens.
package cn.cytara.server;

class Courses {
    static void register(final Backend b) {
    }
}
