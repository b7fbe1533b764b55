/*
 * Runnable that captures an owner, a type byte and a payload, and when run passes the type and
 * payload to the owner's dispatch method. The call can therefore be posted and carried out later.
 */
package com.weldeza.sports.ads;

final class DeferredTask implements Runnable {
    final TaskRunner owner;
    final byte         type;
    final Object       payload;

    DeferredTask(TaskRunner owner, byte type, Object payload){
        super();
        this.owner = owner;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        this.owner.dispatch( this.type, this.payload);
    }
}
