package c.c.a.a;

import app.vpn.client.ui.ErrorLogConsumer;

/** The name the screen uses for ErrorLogConsumer ({@code INSTANCE} is ErrorLogConsumer's). */
public final class ServersErrorConsumer extends ErrorLogConsumer {
    private ServersErrorConsumer() {
    }
}
