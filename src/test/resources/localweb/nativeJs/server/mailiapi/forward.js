native.Log("forwarding", native.getClientParams());
native.TransTo();
