/*
 * Declares an empty abstract gRPC stub factory with no members of its own.
 */
package inappmessaging;

import io.grpc.stub.AbstractStub;

abstract class SdkServingHandler implements AbstractStub.StubFactory {}
