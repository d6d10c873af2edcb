// Stands in for the fweb framework: a bean other plug-ins call through the exchange, named by its business code.
package com.garvalio.fweb.exchange;

public abstract class ExchangeConsumer {

    public abstract String getBusinessCode();
}
