/*
 * Provides the gRPC client side of one unary call that fetches eligible in-app messaging
 * campaigns. getSdkServingMethod builds and caches the method descriptor, with protobuf-lite
 * marshallers for the request and response. createStub wraps a Channel in a blocking stub, and
 * callUnary sends one request through that stub's channel and call options, then waits for the
 * reply.
 */
package inappmessaging;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

public abstract class SdkServingStubs {

  /**
   * Volatile so that the double-checked build below publishes a fully built descriptor to other
   * threads.
   */
  private static volatile MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse>
      sdkServingMethod;

  /** Lazily builds the descriptor of the unary FetchEligibleCampaigns call. */
  public static MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse>
      getSdkServingMethod() {
    MethodDescriptor<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse> method;
    // The first check skips locking once the descriptor exists, and the second, under the class
    // lock, stops two threads from each building one.
    if ((method = sdkServingMethod) == null) {
      synchronized (SdkServingStubs.class) {
        if ((method = sdkServingMethod) == null) {
          sdkServingMethod =
              method =
                  MethodDescriptor.<FetchEligibleCampaignsRequest, FetchEligibleCampaignsResponse>newBuilder()
                      .setType(MethodDescriptor.MethodType.UNARY)
                      .setFullMethodName(
                          MethodDescriptor.generateFullMethodName(
                              "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing",
                              "FetchEligibleCampaigns"))
                      .setSampledToLocalTracing(true)
                      .setRequestMarshaller(
                          ProtoLiteUtils.marshaller(FetchEligibleCampaignsRequest.getDefaultInstance()))
                      .setResponseMarshaller(
                          ProtoLiteUtils.marshaller(FetchEligibleCampaignsResponse.getDefaultInstance()))
                      .build();
        }
      }
    }
    return method;
  }

  /** Creates a new blocking-style stub for the service. */
  public static SdkServingStub createStub(Channel channel) {
    // The anonymous factory lets the static AbstractStub.newStub create the stub on this channel
    // with default call options.
    return (SdkServingStub) SdkServingStub.newStub(new AbstractStub.StubFactory<SdkServingStub>() {
      @Override
      public SdkServingStub newStub(Channel channel, CallOptions callOptions) {
        return new SdkServingStub(channel, callOptions);
      }
    }, channel);
  }

  /** A stub to allow clients to do synchronous rpc calls to service. */
  public static final class SdkServingStub extends AbstractBlockingStub<SdkServingStub> {
    private SdkServingStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SdkServingStub build(Channel channel, CallOptions callOptions) {
      // The base stub calls build when copying itself with changed call options, such as a
      // deadline, so the copies keep this stub type.
      return new SdkServingStub(channel, callOptions);
    }

    /** Fetches the eligible campaigns with a blocking unary call. */
    public FetchEligibleCampaignsResponse callUnary(FetchEligibleCampaignsRequest request) {
      // Blocks the calling thread until the server replies, and a failed call surfaces as a
      // StatusRuntimeException.
      return ClientCalls.blockingUnaryCall(
          getChannel(), SdkServingStubs.getSdkServingMethod(), getCallOptions(), request);
    }
  }
}
