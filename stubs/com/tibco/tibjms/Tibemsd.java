// Stand-in for the TIBCO EMS server (tibemsd): a non-persistent ActiveMQ broker on localhost, at the port given (7222 when none is).
package com.tibco.tibjms;

import org.apache.activemq.broker.BrokerService;

public class Tibemsd {
	public static void main(String[] args) throws Exception {
		BrokerService broker = new BrokerService();
		// Messages live only in memory here; tibemsd keeps persistent messages in stores.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:" + (args.length > 0 ? args[0] : "7222"));
		broker.start();
		broker.waitUntilStopped();
	}
}
