// Backend stand-in: the paths of the goods details, order, web payment, VIP and download screens.
package cn.cytara.server;

class Shop {
    static void register(final Backend b) {
    }
}
