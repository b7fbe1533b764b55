/*
 * Wraps one NetworkService for am.a; o calls NetworkService.o(service) when net is 1 and
 * NetworkService.o0(service) for any other value.
 */
package com.weldeza.sports.ads;

import anetwork.channel.aidl.NetworkService;

public final class ChannelServiceStub extends am.a {
	final NetworkService service;

	public ChannelServiceStub(NetworkService service) {
		this.service = service;
	}

	@Override
	public final ar o(int net) {
		return net == 1 ? NetworkService.o(service) : NetworkService.o0(service);
	}
}
