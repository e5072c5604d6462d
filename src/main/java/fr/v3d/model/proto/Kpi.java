/*
 * Defines an immutable protobuf message built on the Wire library. It holds 73 nullable fields on
 * tags 1 to 73: three plain scalars (one INT64 and two STRING values), with every other field held
 * as a nested message type. Instances come either from the Builder, whose public fields and
 * chained setters feed build(), or from ProtoAdapter_Kpi.decode, which reads tags from a
 * ProtoReader into a Builder and keeps any unlisted tag as an unknown field. encodedSize and
 * encode walk the same fields in ascending tag order, skip nulls, and append the unknown-field
 * bytes last. equals, hashCode and toString visit every field in that same order, and hashCode
 * caches its result in the inherited hashCode field. redact returns a copy in which each nested
 * message has passed through its own adapter's redact, the scalars are kept and the unknown fields
 * are dropped.
 */
package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Kpi extends Message<Kpi, Kpi.Builder> {
  public static final ProtoAdapter<Kpi> ADAPTER = new ProtoAdapter_Kpi();

  private static final long serialVersionUID = 0L;

  /**
   * This is the zero value for the INT64 at tag 2. Neither decode nor build ever puts it in, so
   * when tag 2 is absent, timestamp_agent stays null. A caller that wants a number for a missing
   * timestamp has to apply this default itself.
   */
  public static final Long DEFAULT_TIMESTAMP_AGENT = 0L;

  /**
   * This is the default for kpi_type on tag 3. As with DEFAULT_TIMESTAMP_AGENT, nothing in decode,
   * build or the constructors assigns it, so a missing tag 3 leaves the field null.
   */
  public static final String DEFAULT_KPI_TYPE = "";

  /**
   * This is the default for tenant on tag 53. No code in this class applies it, so an absent tag
   * 53 decodes to a null tenant.
   */
  public static final String DEFAULT_TENANT = "";

  /**
   * Tag 1 is sized, written, read and redacted through StringValue.ADAPTER as a nested,
   * length-delimited value, so its key is (1 << 3) | 2 = 10, a single byte. encode, decode and
   * redact key only on the tag numbers, not on the Java names or the order of declaration.
   * Changing a tag therefore stops data written under the old tag from landing in this field.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue v3d_id;

  /**
   * This is a bare INT64 varint on tag 2 with key (2 << 3) | 0 = 16. It is written whenever it is
   * non-null, including when it is 0L. A non-negative value costs one byte per seven bits (300
   * takes two bytes), while any negative value takes the full ten-byte varint.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp_agent;

  /**
   * This is a plain STRING on tag 3 with key 26. The key is followed by a varint byte length and
   * then the UTF-8 bytes, so "ab" costs 1 + 1 + 2 = 4 bytes. It is a scalar, so redact copies it
   * unchanged.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kpi_type;

  /**
   * This field uses the same wrapper type as v3d_id, on tag 4. A null omits tag 4 entirely. A
   * present wrapper always emits its key and a length prefix, even when that length is zero, so on
   * the wire "absent" and "present but empty" stay distinct.
   */
  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue timezone_agent;

  /**
   * This is an Int32Value wrapper on tag 5. It is one of six fields, on tags 5, 7, 8, 9, 10 and
   * 57, that go through Int32Value.ADAPTER for sizing, writing, reading and redaction.
   */
  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value mode_id;

  /**
   * This is an Int64Value wrapper on tag 6, the same type as created_at_agent_ms at 54 and
   * permission_status at 73. It differs from timestamp_agent, which is a bare Long. redact passes
   * this field through Int64Value.ADAPTER.redact, whereas timestamp_agent is left as it is.
   */
  @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value scenario_id;

  @WireField(
      tag = 7,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value event_id;

  @WireField(
      tag = 8,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value connection_id;

  @WireField(
      tag = 9,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value iteration;

  @WireField(
      tag = 10,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value campaign_id;

  /**
   * battery_begin on tag 11 and battery_end on tag 12 are separate nested types, each with its own
   * adapter. Battery on tag 50 is a third, independent slot, and no setter or decode case fills
   * one of the three from another.
   */
  @WireField(
      tag = 11,
      adapter = "fr.v3d.model.proto.BatteryBegin#ADAPTER"
  )
  public final BatteryBegin battery_begin;

  @WireField(
      tag = 12,
      adapter = "fr.v3d.model.proto.BatteryEnd#ADAPTER"
  )
  public final BatteryEnd battery_end;

  @WireField(
      tag = 13,
      adapter = "fr.v3d.model.proto.Sim#ADAPTER"
  )
  public final Sim sim;

  @WireField(
      tag = 14,
      adapter = "fr.v3d.model.proto.TechnologyBegin#ADAPTER"
  )
  public final TechnologyBegin techno_begin;

  /**
   * Tag 15 is the last tag whose key fits in one byte: (15 << 3) | 2 = 122 is below 128. Tag 16
   * gives 130, which needs two varint bytes. Every field from radio_begin onwards therefore costs
   * one byte more for its key than the fields above.
   */
  @WireField(
      tag = 15,
      adapter = "fr.v3d.model.proto.TechnologyEnd#ADAPTER"
  )
  public final TechnologyEnd techno_end;

  /**
   * This is the first two-byte key. A RadioBegin whose own body is 5 bytes costs 2 key bytes + 1
   * length byte + 5 = 8 bytes, where the same body on a tag up to 15 would cost 7.
   */
  @WireField(
      tag = 16,
      adapter = "fr.v3d.model.proto.RadioBegin#ADAPTER"
  )
  public final RadioBegin radio_begin;

  @WireField(
      tag = 17,
      adapter = "fr.v3d.model.proto.RadioEnd#ADAPTER"
  )
  public final RadioEnd radio_end;

  @WireField(
      tag = 18,
      adapter = "fr.v3d.model.proto.WifiBegin#ADAPTER"
  )
  public final WifiBegin wifi_begin;

  @WireField(
      tag = 19,
      adapter = "fr.v3d.model.proto.WifiEnd#ADAPTER"
  )
  public final WifiEnd wifi_end;

  @WireField(
      tag = 20,
      adapter = "fr.v3d.model.proto.Network#ADAPTER"
  )
  public final Network network;

  @WireField(
      tag = 21,
      adapter = "fr.v3d.model.proto.Gps#ADAPTER"
  )
  public final Gps gps;

  @WireField(
      tag = 22,
      adapter = "fr.v3d.model.proto.Activity#ADAPTER"
  )
  public final Activity activity;

  @WireField(
      tag = 23,
      adapter = "fr.v3d.model.proto.Custom#ADAPTER"
  )
  public final Custom custom;

  @WireField(
      tag = 24,
      adapter = "fr.v3d.model.proto.Boot#ADAPTER"
  )
  public final Boot boot;

  @WireField(
      tag = 25,
      adapter = "fr.v3d.model.proto.Http#ADAPTER"
  )
  public final Http http;

  @WireField(
      tag = 26,
      adapter = "fr.v3d.model.proto.Ftp#ADAPTER"
  )
  public final Ftp ftp;

  @WireField(
      tag = 27,
      adapter = "fr.v3d.model.proto.Data#ADAPTER"
  )
  public final Data data;

  @WireField(
      tag = 28,
      adapter = "fr.v3d.model.proto.Web#ADAPTER"
  )
  public final Web web;

  /**
   * The field names mix camelCase and snake_case. toString prints each one exactly as it is
   * declared, for example "videoStreaming=", so anything that reads those labels depends on the
   * Java names, while the wire format depends only on tag 29.
   */
  @WireField(
      tag = 29,
      adapter = "fr.v3d.model.proto.VideoStreaming#ADAPTER"
  )
  public final VideoStreaming videoStreaming;

  @WireField(
      tag = 30,
      adapter = "fr.v3d.model.proto.Voice#ADAPTER"
  )
  public final Voice voice;

  @WireField(
      tag = 31,
      adapter = "fr.v3d.model.proto.Sms#ADAPTER"
  )
  public final Sms sms;

  @WireField(
      tag = 32,
      adapter = "fr.v3d.model.proto.Mms#ADAPTER"
  )
  public final Mms mms;

  /**
   * This connection field on tag 33 is a nested Connection message and is separate from
   * connection_id on tag 8, an Int32Value. Each has its own setter and decode case, so setting one
   * never affects the other.
   */
  @WireField(
      tag = 33,
      adapter = "fr.v3d.model.proto.Connection#ADAPTER"
  )
  public final Connection connection;

  @WireField(
      tag = 34,
      adapter = "fr.v3d.model.proto.ApplicationUsage#ADAPTER"
  )
  public final ApplicationUsage applicationUsage;

  @WireField(
      tag = 35,
      adapter = "fr.v3d.model.proto.ApplicationStatistics#ADAPTER"
  )
  public final ApplicationStatistics applicationStatistics;

  @WireField(
      tag = 36,
      adapter = "fr.v3d.model.proto.Isho#ADAPTER"
  )
  public final Isho isho;

  @WireField(
      tag = 37,
      adapter = "fr.v3d.model.proto.DataApplication#ADAPTER"
  )
  public final DataApplication dataApplication;

  @WireField(
      tag = 38,
      adapter = "fr.v3d.model.proto.Mail#ADAPTER"
  )
  public final Mail mail;

  @WireField(
      tag = 39,
      adapter = "fr.v3d.model.proto.Ping#ADAPTER"
  )
  public final Ping ping;

  @WireField(
      tag = 40,
      adapter = "fr.v3d.model.proto.TimeBasedQuestionnaire#ADAPTER"
  )
  public final TimeBasedQuestionnaire timeBasedQuestionnaire;

  @WireField(
      tag = 41,
      adapter = "fr.v3d.model.proto.Netstat#ADAPTER"
  )
  public final Netstat netstat;

  @WireField(
      tag = 42,
      adapter = "fr.v3d.model.proto.TbmVoice#ADAPTER"
  )
  public final TbmVoice tbmVoice;

  @WireField(
      tag = 43,
      adapter = "fr.v3d.model.proto.TbmCoverage#ADAPTER"
  )
  public final TbmCoverage tbmCoverage;

  @WireField(
      tag = 44,
      adapter = "fr.v3d.model.proto.Survey#ADAPTER"
  )
  public final Survey survey;

  @WireField(
      tag = 45,
      adapter = "fr.v3d.model.proto.Comlink#ADAPTER"
  )
  public final Comlink comlink;

  /**
   * The Java name is ticket but the type is TicketKpi. The builder setter is therefore
   * ticket(TicketKpi), and what the adapter reads and writes is keyed on tag 46.
   */
  @WireField(
      tag = 46,
      adapter = "fr.v3d.model.proto.TicketKpi#ADAPTER"
  )
  public final TicketKpi ticket;

  @WireField(
      tag = 47,
      adapter = "fr.v3d.model.proto.TicketStatus#ADAPTER"
  )
  public final TicketStatus ticketStatus;

  @WireField(
      tag = 48,
      adapter = "fr.v3d.model.proto.TicketAnswer#ADAPTER"
  )
  public final TicketAnswer ticketAnswer;

  @WireField(
      tag = 49,
      adapter = "fr.v3d.model.proto.TicketAnswerStatus#ADAPTER"
  )
  public final TicketAnswerStatus ticketAnswerStatus;

  @WireField(
      tag = 50,
      adapter = "fr.v3d.model.proto.Battery#ADAPTER"
  )
  public final Battery battery;

  @WireField(
      tag = 51,
      adapter = "fr.v3d.model.proto.TimeBasedBearer#ADAPTER"
  )
  public final TimeBasedBearer timeBasedBearer;

  @WireField(
      tag = 52,
      adapter = "fr.v3d.model.proto.TimeBasedBearerAggregate#ADAPTER"
  )
  public final TimeBasedBearerAggregate timeBasedBearerAggregate;

  /**
   * tenant is the second plain STRING, on tag 53. Its key (53 << 3) | 2 = 426 takes two bytes.
   * Like kpi_type and timestamp_agent it is a scalar that redact never touches.
   */
  @WireField(
      tag = 53,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tenant;

  /**
   * This is an Int64Value wrapper on tag 54. Because it is wrapped, redact hands it to
   * Int64Value.ADAPTER.redact, unlike the bare Long on tag 2.
   */
  @WireField(
      tag = 54,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value created_at_agent_ms;

  @WireField(
      tag = 55,
      adapter = "fr.v3d.model.proto.Mscore#ADAPTER"
  )
  public final Mscore mscore;

  @WireField(
      tag = 56,
      adapter = "fr.v3d.model.proto.HandsFree#ADAPTER"
  )
  public final HandsFree handsFree;

  @WireField(
      tag = 57,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value group_id;

  @WireField(
      tag = 58,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue cluster_id;

  @WireField(
      tag = 59,
      adapter = "fr.v3d.model.proto.FixedLine#ADAPTER"
  )
  public final FixedLine fixed_line;

  @WireField(
      tag = 60,
      adapter = "fr.v3d.model.proto.HomeGateway#ADAPTER"
  )
  public final HomeGateway home_gateway;

  @WireField(
      tag = 61,
      adapter = "fr.v3d.model.proto.DeviceInformation#ADAPTER"
  )
  public final DeviceInformation device_information;

  @WireField(
      tag = 62,
      adapter = "fr.v3d.model.proto.Dns#ADAPTER"
  )
  public final Dns dns;

  @WireField(
      tag = 63,
      adapter = "fr.v3d.model.proto.Route#ADAPTER"
  )
  public final Route route;

  @WireField(
      tag = 64,
      adapter = "fr.v3d.model.proto.Maculan#ADAPTER"
  )
  public final Maculan maculan;

  @WireField(
      tag = 65,
      adapter = "fr.v3d.model.proto.IpAddress#ADAPTER"
  )
  public final IpAddress ip_address;

  @WireField(
      tag = 66,
      adapter = "fr.v3d.model.proto.KeepAlive#ADAPTER"
  )
  public final KeepAlive keep_alive;

  @WireField(
      tag = 67,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue advertising_id;

  @WireField(
      tag = 68,
      adapter = "fr.v3d.model.proto.ServiceTrack#ADAPTER"
  )
  public final ServiceTrack service_track;

  @WireField(
      tag = 69,
      adapter = "fr.v3d.model.proto.GenericSpeedTest#ADAPTER"
  )
  public final GenericSpeedTest generic_speedtest;

  @WireField(
      tag = 70,
      adapter = "fr.v3d.model.proto.AgentHealth#ADAPTER"
  )
  public final AgentHealth agent_health;

  @WireField(
      tag = 71,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue test_id;

  @WireField(
      tag = 72,
      adapter = "fr.v3d.model.proto.NeighborRadio#ADAPTER"
  )
  public final NeighborRadio neighbor_radio;

  /**
   * Tag 73 is the highest tag that decode recognises. A tag above it, or any other number outside
   * 1 to 73, lands in the default branch and is kept as an unknown field.
   */
  @WireField(
      tag = 73,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value permission_status;

  /**
   * This constructor takes all 73 values positionally and supplies no unknown fields. Many
   * parameters share a type (six Int32Value, five StringValue, three Int64Value), so swapping two
   * of them still compiles; the Builder's named setters avoid that mix-up.
   */
  public Kpi(StringValue v3d_id, Long timestamp_agent, String kpi_type,
      StringValue timezone_agent, Int32Value mode_id, Int64Value scenario_id, Int32Value event_id,
      Int32Value connection_id, Int32Value iteration, Int32Value campaign_id,
      BatteryBegin battery_begin, BatteryEnd battery_end, Sim sim, TechnologyBegin techno_begin,
      TechnologyEnd techno_end, RadioBegin radio_begin, RadioEnd radio_end, WifiBegin wifi_begin,
      WifiEnd wifi_end, Network network, Gps gps, Activity activity, Custom custom, Boot boot,
      Http http, Ftp ftp, Data data, Web web, VideoStreaming videoStreaming, Voice voice, Sms sms,
      Mms mms, Connection connection, ApplicationUsage applicationUsage,
      ApplicationStatistics applicationStatistics, Isho isho, DataApplication dataApplication,
      Mail mail, Ping ping, TimeBasedQuestionnaire timeBasedQuestionnaire, Netstat netstat,
      TbmVoice tbmVoice, TbmCoverage tbmCoverage, Survey survey, Comlink comlink, TicketKpi ticket,
      TicketStatus ticketStatus, TicketAnswer ticketAnswer,
      TicketAnswerStatus ticketAnswerStatus, Battery battery, TimeBasedBearer timeBasedBearer,
      TimeBasedBearerAggregate timeBasedBearerAggregate, String tenant,
      Int64Value created_at_agent_ms, Mscore mscore, HandsFree handsFree, Int32Value group_id,
      StringValue cluster_id, FixedLine fixed_line, HomeGateway home_gateway,
      DeviceInformation device_information, Dns dns, Route route, Maculan maculan,
      IpAddress ip_address, KeepAlive keep_alive, StringValue advertising_id,
      ServiceTrack service_track, GenericSpeedTest generic_speedtest, AgentHealth agent_health,
      StringValue test_id, NeighborRadio neighbor_radio, Int64Value permission_status) {
    // Delegating here keeps all field assignment in the full constructor. A new field must go into
    // both parameter lists and into this argument list, at the same position in each.
    this(v3d_id, timestamp_agent, kpi_type, timezone_agent, mode_id, scenario_id, event_id, connection_id, iteration, campaign_id, battery_begin, battery_end, sim, techno_begin, techno_end, radio_begin, radio_end, wifi_begin, wifi_end, network, gps, activity, custom, boot, http, ftp, data, web, videoStreaming, voice, sms, mms, connection, applicationUsage, applicationStatistics, isho, dataApplication, mail, ping, timeBasedQuestionnaire, netstat, tbmVoice, tbmCoverage, survey, comlink, ticket, ticketStatus, ticketAnswer, ticketAnswerStatus, battery, timeBasedBearer, timeBasedBearerAggregate, tenant, created_at_agent_ms, mscore, handsFree, group_id, cluster_id, fixed_line, home_gateway, device_information, dns, route, maculan, ip_address, keep_alive, advertising_id, service_track, generic_speedtest, agent_health, test_id, neighbor_radio, permission_status, ByteString.EMPTY);
  }

  /**
   * This full constructor is used by the delegating constructor above and by Builder.build. It
   * assigns each parameter by reference with no null checks, defaults or validation, so any mix of
   * nulls is accepted and the nested objects stay shared with the caller.
   */
  public Kpi(StringValue v3d_id, Long timestamp_agent, String kpi_type,
      StringValue timezone_agent, Int32Value mode_id, Int64Value scenario_id, Int32Value event_id,
      Int32Value connection_id, Int32Value iteration, Int32Value campaign_id,
      BatteryBegin battery_begin, BatteryEnd battery_end, Sim sim, TechnologyBegin techno_begin,
      TechnologyEnd techno_end, RadioBegin radio_begin, RadioEnd radio_end, WifiBegin wifi_begin,
      WifiEnd wifi_end, Network network, Gps gps, Activity activity, Custom custom, Boot boot,
      Http http, Ftp ftp, Data data, Web web, VideoStreaming videoStreaming, Voice voice, Sms sms,
      Mms mms, Connection connection, ApplicationUsage applicationUsage,
      ApplicationStatistics applicationStatistics, Isho isho, DataApplication dataApplication,
      Mail mail, Ping ping, TimeBasedQuestionnaire timeBasedQuestionnaire, Netstat netstat,
      TbmVoice tbmVoice, TbmCoverage tbmCoverage, Survey survey, Comlink comlink, TicketKpi ticket,
      TicketStatus ticketStatus, TicketAnswer ticketAnswer,
      TicketAnswerStatus ticketAnswerStatus, Battery battery, TimeBasedBearer timeBasedBearer,
      TimeBasedBearerAggregate timeBasedBearerAggregate, String tenant,
      Int64Value created_at_agent_ms, Mscore mscore, HandsFree handsFree, Int32Value group_id,
      StringValue cluster_id, FixedLine fixed_line, HomeGateway home_gateway,
      DeviceInformation device_information, Dns dns, Route route, Maculan maculan,
      IpAddress ip_address, KeepAlive keep_alive, StringValue advertising_id,
      ServiceTrack service_track, GenericSpeedTest generic_speedtest, AgentHealth agent_health,
      StringValue test_id, NeighborRadio neighbor_radio, Int64Value permission_status,
      ByteString unknownFields) {
    // Message keeps the unknown-field bytes passed in here. They are what unknownFields() later
    // returns to equals, hashCode, encodedSize, encode and newBuilder.
    super(ADAPTER, unknownFields);
    // Every field is final, so once these assignments finish the Kpi cannot be reassigned. Any
    // change goes through newBuilder and a new build.
    this.v3d_id = v3d_id;
    this.timestamp_agent = timestamp_agent;
    this.kpi_type = kpi_type;
    this.timezone_agent = timezone_agent;
    this.mode_id = mode_id;
    this.scenario_id = scenario_id;
    this.event_id = event_id;
    this.connection_id = connection_id;
    this.iteration = iteration;
    this.campaign_id = campaign_id;
    this.battery_begin = battery_begin;
    this.battery_end = battery_end;
    this.sim = sim;
    this.techno_begin = techno_begin;
    this.techno_end = techno_end;
    this.radio_begin = radio_begin;
    this.radio_end = radio_end;
    this.wifi_begin = wifi_begin;
    this.wifi_end = wifi_end;
    this.network = network;
    this.gps = gps;
    this.activity = activity;
    this.custom = custom;
    this.boot = boot;
    this.http = http;
    this.ftp = ftp;
    this.data = data;
    this.web = web;
    this.videoStreaming = videoStreaming;
    this.voice = voice;
    this.sms = sms;
    this.mms = mms;
    this.connection = connection;
    this.applicationUsage = applicationUsage;
    this.applicationStatistics = applicationStatistics;
    this.isho = isho;
    this.dataApplication = dataApplication;
    this.mail = mail;
    this.ping = ping;
    this.timeBasedQuestionnaire = timeBasedQuestionnaire;
    this.netstat = netstat;
    this.tbmVoice = tbmVoice;
    this.tbmCoverage = tbmCoverage;
    this.survey = survey;
    this.comlink = comlink;
    this.ticket = ticket;
    this.ticketStatus = ticketStatus;
    this.ticketAnswer = ticketAnswer;
    this.ticketAnswerStatus = ticketAnswerStatus;
    this.battery = battery;
    this.timeBasedBearer = timeBasedBearer;
    this.timeBasedBearerAggregate = timeBasedBearerAggregate;
    this.tenant = tenant;
    this.created_at_agent_ms = created_at_agent_ms;
    this.mscore = mscore;
    this.handsFree = handsFree;
    this.group_id = group_id;
    this.cluster_id = cluster_id;
    this.fixed_line = fixed_line;
    this.home_gateway = home_gateway;
    this.device_information = device_information;
    this.dns = dns;
    this.route = route;
    this.maculan = maculan;
    this.ip_address = ip_address;
    this.keep_alive = keep_alive;
    this.advertising_id = advertising_id;
    this.service_track = service_track;
    this.generic_speedtest = generic_speedtest;
    this.agent_health = agent_health;
    this.test_id = test_id;
    this.neighbor_radio = neighbor_radio;
    this.permission_status = permission_status;
  }

  /**
   * This copies every field reference into a fresh Builder and then copies the unknown fields.
   * Calling build() on an untouched result therefore gives a Kpi equal to this one. redact depends
   * on this full copy before it swaps out nested values.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.v3d_id = v3d_id;
    builder.timestamp_agent = timestamp_agent;
    builder.kpi_type = kpi_type;
    builder.timezone_agent = timezone_agent;
    builder.mode_id = mode_id;
    builder.scenario_id = scenario_id;
    builder.event_id = event_id;
    builder.connection_id = connection_id;
    builder.iteration = iteration;
    builder.campaign_id = campaign_id;
    builder.battery_begin = battery_begin;
    builder.battery_end = battery_end;
    builder.sim = sim;
    builder.techno_begin = techno_begin;
    builder.techno_end = techno_end;
    builder.radio_begin = radio_begin;
    builder.radio_end = radio_end;
    builder.wifi_begin = wifi_begin;
    builder.wifi_end = wifi_end;
    builder.network = network;
    builder.gps = gps;
    builder.activity = activity;
    builder.custom = custom;
    builder.boot = boot;
    builder.http = http;
    builder.ftp = ftp;
    builder.data = data;
    builder.web = web;
    builder.videoStreaming = videoStreaming;
    builder.voice = voice;
    builder.sms = sms;
    builder.mms = mms;
    builder.connection = connection;
    builder.applicationUsage = applicationUsage;
    builder.applicationStatistics = applicationStatistics;
    builder.isho = isho;
    builder.dataApplication = dataApplication;
    builder.mail = mail;
    builder.ping = ping;
    builder.timeBasedQuestionnaire = timeBasedQuestionnaire;
    builder.netstat = netstat;
    builder.tbmVoice = tbmVoice;
    builder.tbmCoverage = tbmCoverage;
    builder.survey = survey;
    builder.comlink = comlink;
    builder.ticket = ticket;
    builder.ticketStatus = ticketStatus;
    builder.ticketAnswer = ticketAnswer;
    builder.ticketAnswerStatus = ticketAnswerStatus;
    builder.battery = battery;
    builder.timeBasedBearer = timeBasedBearer;
    builder.timeBasedBearerAggregate = timeBasedBearerAggregate;
    builder.tenant = tenant;
    builder.created_at_agent_ms = created_at_agent_ms;
    builder.mscore = mscore;
    builder.handsFree = handsFree;
    builder.group_id = group_id;
    builder.cluster_id = cluster_id;
    builder.fixed_line = fixed_line;
    builder.home_gateway = home_gateway;
    builder.device_information = device_information;
    builder.dns = dns;
    builder.route = route;
    builder.maculan = maculan;
    builder.ip_address = ip_address;
    builder.keep_alive = keep_alive;
    builder.advertising_id = advertising_id;
    builder.service_track = service_track;
    builder.generic_speedtest = generic_speedtest;
    builder.agent_health = agent_health;
    builder.test_id = test_id;
    builder.neighbor_radio = neighbor_radio;
    builder.permission_status = permission_status;
    // Without this call, the unknown tags kept by decode would be lost on a modify-and-rebuild
    // round trip. addUnknownFields appends, which is why it is called on a builder that is still
    // empty.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The check runs in order: reference identity, then instanceof (Kpi is final, so no subclass can
   * match), then the unknown fields, then each field in tag order via Internal.equals, which
   * treats two nulls as equal and otherwise defers to the values' own equals.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Kpi)) return false;
    Kpi o = (Kpi) other;
    // Unknown fields are compared first. Two instances with the same known values but different
    // unrecognised tags are therefore unequal, for example one decoded from bytes that carry an
    // extra tag 80 and one built directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(v3d_id, o.v3d_id)
        && Internal.equals(timestamp_agent, o.timestamp_agent)
        && Internal.equals(kpi_type, o.kpi_type)
        && Internal.equals(timezone_agent, o.timezone_agent)
        && Internal.equals(mode_id, o.mode_id)
        && Internal.equals(scenario_id, o.scenario_id)
        && Internal.equals(event_id, o.event_id)
        && Internal.equals(connection_id, o.connection_id)
        && Internal.equals(iteration, o.iteration)
        && Internal.equals(campaign_id, o.campaign_id)
        && Internal.equals(battery_begin, o.battery_begin)
        && Internal.equals(battery_end, o.battery_end)
        && Internal.equals(sim, o.sim)
        && Internal.equals(techno_begin, o.techno_begin)
        && Internal.equals(techno_end, o.techno_end)
        && Internal.equals(radio_begin, o.radio_begin)
        && Internal.equals(radio_end, o.radio_end)
        && Internal.equals(wifi_begin, o.wifi_begin)
        && Internal.equals(wifi_end, o.wifi_end)
        && Internal.equals(network, o.network)
        && Internal.equals(gps, o.gps)
        && Internal.equals(activity, o.activity)
        && Internal.equals(custom, o.custom)
        && Internal.equals(boot, o.boot)
        && Internal.equals(http, o.http)
        && Internal.equals(ftp, o.ftp)
        && Internal.equals(data, o.data)
        && Internal.equals(web, o.web)
        && Internal.equals(videoStreaming, o.videoStreaming)
        && Internal.equals(voice, o.voice)
        && Internal.equals(sms, o.sms)
        && Internal.equals(mms, o.mms)
        && Internal.equals(connection, o.connection)
        && Internal.equals(applicationUsage, o.applicationUsage)
        && Internal.equals(applicationStatistics, o.applicationStatistics)
        && Internal.equals(isho, o.isho)
        && Internal.equals(dataApplication, o.dataApplication)
        && Internal.equals(mail, o.mail)
        && Internal.equals(ping, o.ping)
        && Internal.equals(timeBasedQuestionnaire, o.timeBasedQuestionnaire)
        && Internal.equals(netstat, o.netstat)
        && Internal.equals(tbmVoice, o.tbmVoice)
        && Internal.equals(tbmCoverage, o.tbmCoverage)
        && Internal.equals(survey, o.survey)
        && Internal.equals(comlink, o.comlink)
        && Internal.equals(ticket, o.ticket)
        && Internal.equals(ticketStatus, o.ticketStatus)
        && Internal.equals(ticketAnswer, o.ticketAnswer)
        && Internal.equals(ticketAnswerStatus, o.ticketAnswerStatus)
        && Internal.equals(battery, o.battery)
        && Internal.equals(timeBasedBearer, o.timeBasedBearer)
        && Internal.equals(timeBasedBearerAggregate, o.timeBasedBearerAggregate)
        && Internal.equals(tenant, o.tenant)
        && Internal.equals(created_at_agent_ms, o.created_at_agent_ms)
        && Internal.equals(mscore, o.mscore)
        && Internal.equals(handsFree, o.handsFree)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(cluster_id, o.cluster_id)
        && Internal.equals(fixed_line, o.fixed_line)
        && Internal.equals(home_gateway, o.home_gateway)
        && Internal.equals(device_information, o.device_information)
        && Internal.equals(dns, o.dns)
        && Internal.equals(route, o.route)
        && Internal.equals(maculan, o.maculan)
        && Internal.equals(ip_address, o.ip_address)
        && Internal.equals(keep_alive, o.keep_alive)
        && Internal.equals(advertising_id, o.advertising_id)
        && Internal.equals(service_track, o.service_track)
        && Internal.equals(generic_speedtest, o.generic_speedtest)
        && Internal.equals(agent_health, o.agent_health)
        && Internal.equals(test_id, o.test_id)
        && Internal.equals(neighbor_radio, o.neighbor_radio)
        && Internal.equals(permission_status, o.permission_status);
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means "not yet computed". A Kpi
   * whose folded hash comes out as exactly 0 is therefore recomputed on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash starts from the hash of the unknown-field bytes, matching equals, which also
      // compares them.
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and then adds, so field order matters and a null still shifts
      // the sum. With a start of 0 and two fields hashing to 2 then 3, the result is (0 * 37 + 2)
      // * 37 + 3 = 77; with 3 then 2 it is 113. int overflow wraps around.
      result = result * 37 + (v3d_id != null ? v3d_id.hashCode() : 0);
      result = result * 37 + (timestamp_agent != null ? timestamp_agent.hashCode() : 0);
      // kpi_type is a String, so it contributes String.hashCode, which depends only on its
      // characters. The other fields contribute whatever their own types return.
      result = result * 37 + (kpi_type != null ? kpi_type.hashCode() : 0);
      result = result * 37 + (timezone_agent != null ? timezone_agent.hashCode() : 0);
      result = result * 37 + (mode_id != null ? mode_id.hashCode() : 0);
      result = result * 37 + (scenario_id != null ? scenario_id.hashCode() : 0);
      result = result * 37 + (event_id != null ? event_id.hashCode() : 0);
      result = result * 37 + (connection_id != null ? connection_id.hashCode() : 0);
      result = result * 37 + (iteration != null ? iteration.hashCode() : 0);
      result = result * 37 + (campaign_id != null ? campaign_id.hashCode() : 0);
      result = result * 37 + (battery_begin != null ? battery_begin.hashCode() : 0);
      result = result * 37 + (battery_end != null ? battery_end.hashCode() : 0);
      result = result * 37 + (sim != null ? sim.hashCode() : 0);
      result = result * 37 + (techno_begin != null ? techno_begin.hashCode() : 0);
      result = result * 37 + (techno_end != null ? techno_end.hashCode() : 0);
      result = result * 37 + (radio_begin != null ? radio_begin.hashCode() : 0);
      result = result * 37 + (radio_end != null ? radio_end.hashCode() : 0);
      result = result * 37 + (wifi_begin != null ? wifi_begin.hashCode() : 0);
      result = result * 37 + (wifi_end != null ? wifi_end.hashCode() : 0);
      result = result * 37 + (network != null ? network.hashCode() : 0);
      result = result * 37 + (gps != null ? gps.hashCode() : 0);
      result = result * 37 + (activity != null ? activity.hashCode() : 0);
      result = result * 37 + (custom != null ? custom.hashCode() : 0);
      result = result * 37 + (boot != null ? boot.hashCode() : 0);
      result = result * 37 + (http != null ? http.hashCode() : 0);
      result = result * 37 + (ftp != null ? ftp.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (web != null ? web.hashCode() : 0);
      result = result * 37 + (videoStreaming != null ? videoStreaming.hashCode() : 0);
      result = result * 37 + (voice != null ? voice.hashCode() : 0);
      result = result * 37 + (sms != null ? sms.hashCode() : 0);
      result = result * 37 + (mms != null ? mms.hashCode() : 0);
      result = result * 37 + (connection != null ? connection.hashCode() : 0);
      result = result * 37 + (applicationUsage != null ? applicationUsage.hashCode() : 0);
      result = result * 37 + (applicationStatistics != null ? applicationStatistics.hashCode() : 0);
      result = result * 37 + (isho != null ? isho.hashCode() : 0);
      result = result * 37 + (dataApplication != null ? dataApplication.hashCode() : 0);
      result = result * 37 + (mail != null ? mail.hashCode() : 0);
      result = result * 37 + (ping != null ? ping.hashCode() : 0);
      result = result * 37 + (timeBasedQuestionnaire != null ? timeBasedQuestionnaire.hashCode() : 0);
      result = result * 37 + (netstat != null ? netstat.hashCode() : 0);
      result = result * 37 + (tbmVoice != null ? tbmVoice.hashCode() : 0);
      result = result * 37 + (tbmCoverage != null ? tbmCoverage.hashCode() : 0);
      result = result * 37 + (survey != null ? survey.hashCode() : 0);
      result = result * 37 + (comlink != null ? comlink.hashCode() : 0);
      result = result * 37 + (ticket != null ? ticket.hashCode() : 0);
      result = result * 37 + (ticketStatus != null ? ticketStatus.hashCode() : 0);
      result = result * 37 + (ticketAnswer != null ? ticketAnswer.hashCode() : 0);
      result = result * 37 + (ticketAnswerStatus != null ? ticketAnswerStatus.hashCode() : 0);
      result = result * 37 + (battery != null ? battery.hashCode() : 0);
      result = result * 37 + (timeBasedBearer != null ? timeBasedBearer.hashCode() : 0);
      result = result * 37 + (timeBasedBearerAggregate != null ? timeBasedBearerAggregate.hashCode() : 0);
      result = result * 37 + (tenant != null ? tenant.hashCode() : 0);
      result = result * 37 + (created_at_agent_ms != null ? created_at_agent_ms.hashCode() : 0);
      result = result * 37 + (mscore != null ? mscore.hashCode() : 0);
      result = result * 37 + (handsFree != null ? handsFree.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (cluster_id != null ? cluster_id.hashCode() : 0);
      result = result * 37 + (fixed_line != null ? fixed_line.hashCode() : 0);
      result = result * 37 + (home_gateway != null ? home_gateway.hashCode() : 0);
      result = result * 37 + (device_information != null ? device_information.hashCode() : 0);
      result = result * 37 + (dns != null ? dns.hashCode() : 0);
      result = result * 37 + (route != null ? route.hashCode() : 0);
      result = result * 37 + (maculan != null ? maculan.hashCode() : 0);
      result = result * 37 + (ip_address != null ? ip_address.hashCode() : 0);
      result = result * 37 + (keep_alive != null ? keep_alive.hashCode() : 0);
      result = result * 37 + (advertising_id != null ? advertising_id.hashCode() : 0);
      result = result * 37 + (service_track != null ? service_track.hashCode() : 0);
      result = result * 37 + (generic_speedtest != null ? generic_speedtest.hashCode() : 0);
      result = result * 37 + (agent_health != null ? agent_health.hashCode() : 0);
      result = result * 37 + (test_id != null ? test_id.hashCode() : 0);
      result = result * 37 + (neighbor_radio != null ? neighbor_radio.hashCode() : 0);
      // permission_status is the last of the 73 terms. A new field has to be folded in here as
      // well as in equals, or two Kpi values that differ only in that field would hash alike.
      result = result * 37 + (permission_status != null ? permission_status.hashCode() : 0);
      // The value is stored only after every field has been folded in. Because the fields are
      // final, it stays valid for as long as the nested values keep returning the same hash codes.
      hashCode = result;
    }
    return result;
  }

  /**
   * This appends ", name=value" for each non-null field in tag order, then turns the first two
   * characters into "Kpi{" and closes with '}'. Unknown fields are never printed, and nested
   * values print through their own toString with nothing redacted.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each field is guarded by a null check, so absent fields leave no trace. With only kpi_type
    // "x" set, the buffer holds ", kpi_type=x" just before the final step.
    if (v3d_id != null) builder.append(", v3d_id=").append(v3d_id);
    if (timestamp_agent != null) builder.append(", timestamp_agent=").append(timestamp_agent);
    if (kpi_type != null) builder.append(", kpi_type=").append(kpi_type);
    if (timezone_agent != null) builder.append(", timezone_agent=").append(timezone_agent);
    if (mode_id != null) builder.append(", mode_id=").append(mode_id);
    if (scenario_id != null) builder.append(", scenario_id=").append(scenario_id);
    if (event_id != null) builder.append(", event_id=").append(event_id);
    if (connection_id != null) builder.append(", connection_id=").append(connection_id);
    if (iteration != null) builder.append(", iteration=").append(iteration);
    if (campaign_id != null) builder.append(", campaign_id=").append(campaign_id);
    if (battery_begin != null) builder.append(", battery_begin=").append(battery_begin);
    if (battery_end != null) builder.append(", battery_end=").append(battery_end);
    if (sim != null) builder.append(", sim=").append(sim);
    if (techno_begin != null) builder.append(", techno_begin=").append(techno_begin);
    if (techno_end != null) builder.append(", techno_end=").append(techno_end);
    if (radio_begin != null) builder.append(", radio_begin=").append(radio_begin);
    if (radio_end != null) builder.append(", radio_end=").append(radio_end);
    if (wifi_begin != null) builder.append(", wifi_begin=").append(wifi_begin);
    if (wifi_end != null) builder.append(", wifi_end=").append(wifi_end);
    if (network != null) builder.append(", network=").append(network);
    if (gps != null) builder.append(", gps=").append(gps);
    if (activity != null) builder.append(", activity=").append(activity);
    if (custom != null) builder.append(", custom=").append(custom);
    if (boot != null) builder.append(", boot=").append(boot);
    if (http != null) builder.append(", http=").append(http);
    if (ftp != null) builder.append(", ftp=").append(ftp);
    if (data != null) builder.append(", data=").append(data);
    if (web != null) builder.append(", web=").append(web);
    if (videoStreaming != null) builder.append(", videoStreaming=").append(videoStreaming);
    if (voice != null) builder.append(", voice=").append(voice);
    if (sms != null) builder.append(", sms=").append(sms);
    if (mms != null) builder.append(", mms=").append(mms);
    if (connection != null) builder.append(", connection=").append(connection);
    if (applicationUsage != null) builder.append(", applicationUsage=").append(applicationUsage);
    if (applicationStatistics != null) builder.append(", applicationStatistics=").append(applicationStatistics);
    if (isho != null) builder.append(", isho=").append(isho);
    if (dataApplication != null) builder.append(", dataApplication=").append(dataApplication);
    if (mail != null) builder.append(", mail=").append(mail);
    if (ping != null) builder.append(", ping=").append(ping);
    if (timeBasedQuestionnaire != null) builder.append(", timeBasedQuestionnaire=").append(timeBasedQuestionnaire);
    if (netstat != null) builder.append(", netstat=").append(netstat);
    if (tbmVoice != null) builder.append(", tbmVoice=").append(tbmVoice);
    if (tbmCoverage != null) builder.append(", tbmCoverage=").append(tbmCoverage);
    if (survey != null) builder.append(", survey=").append(survey);
    if (comlink != null) builder.append(", comlink=").append(comlink);
    if (ticket != null) builder.append(", ticket=").append(ticket);
    if (ticketStatus != null) builder.append(", ticketStatus=").append(ticketStatus);
    if (ticketAnswer != null) builder.append(", ticketAnswer=").append(ticketAnswer);
    if (ticketAnswerStatus != null) builder.append(", ticketAnswerStatus=").append(ticketAnswerStatus);
    if (battery != null) builder.append(", battery=").append(battery);
    if (timeBasedBearer != null) builder.append(", timeBasedBearer=").append(timeBasedBearer);
    if (timeBasedBearerAggregate != null) builder.append(", timeBasedBearerAggregate=").append(timeBasedBearerAggregate);
    // tenant prints as its raw string. An empty tenant still appears as "tenant=", because only
    // null is skipped.
    if (tenant != null) builder.append(", tenant=").append(tenant);
    if (created_at_agent_ms != null) builder.append(", created_at_agent_ms=").append(created_at_agent_ms);
    if (mscore != null) builder.append(", mscore=").append(mscore);
    if (handsFree != null) builder.append(", handsFree=").append(handsFree);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (cluster_id != null) builder.append(", cluster_id=").append(cluster_id);
    if (fixed_line != null) builder.append(", fixed_line=").append(fixed_line);
    if (home_gateway != null) builder.append(", home_gateway=").append(home_gateway);
    if (device_information != null) builder.append(", device_information=").append(device_information);
    if (dns != null) builder.append(", dns=").append(dns);
    if (route != null) builder.append(", route=").append(route);
    if (maculan != null) builder.append(", maculan=").append(maculan);
    if (ip_address != null) builder.append(", ip_address=").append(ip_address);
    if (keep_alive != null) builder.append(", keep_alive=").append(keep_alive);
    if (advertising_id != null) builder.append(", advertising_id=").append(advertising_id);
    if (service_track != null) builder.append(", service_track=").append(service_track);
    if (generic_speedtest != null) builder.append(", generic_speedtest=").append(generic_speedtest);
    if (agent_health != null) builder.append(", agent_health=").append(agent_health);
    if (test_id != null) builder.append(", test_id=").append(test_id);
    if (neighbor_radio != null) builder.append(", neighbor_radio=").append(neighbor_radio);
    // permission_status is the last field appended. New fields belong before the final step so
    // that they fall inside the braces.
    if (permission_status != null) builder.append(", permission_status=").append(permission_status);
    // replace(0, 2, ...) swaps the leading ", " for "Kpi{", which gives "Kpi{kpi_type=x}" in the
    // one-field case. When nothing is set the buffer is empty, replace clamps its end index to
    // length 0, and the result is "Kpi{}".
    return builder.replace(0, 2, "Kpi{").append('}').toString();
  }

  /**
   * This is a mutable builder whose public fields match Kpi's one to one. They can be set
   * directly, as redact does, or through setters that return this for chaining. build() performs
   * no checks, so a builder with nothing set produces a Kpi with every field null.
   */
  public static final class Builder extends Message.Builder<Kpi, Builder> {
    /**
     * As in Kpi, null here means "absent". decode fills these fields through the setters, while
     * newBuilder and redact assign them directly.
     */
    public StringValue v3d_id;

    /**
     * This is a boxed Long, so null stays distinguishable from 0L and decides whether tag 2 is
     * written.
     */
    public Long timestamp_agent;

    public String kpi_type;

    public StringValue timezone_agent;

    public Int32Value mode_id;

    public Int64Value scenario_id;

    public Int32Value event_id;

    public Int32Value connection_id;

    public Int32Value iteration;

    public Int32Value campaign_id;

    public BatteryBegin battery_begin;

    public BatteryEnd battery_end;

    public Sim sim;

    public TechnologyBegin techno_begin;

    public TechnologyEnd techno_end;

    public RadioBegin radio_begin;

    public RadioEnd radio_end;

    public WifiBegin wifi_begin;

    public WifiEnd wifi_end;

    public Network network;

    public Gps gps;

    public Activity activity;

    public Custom custom;

    public Boot boot;

    public Http http;

    public Ftp ftp;

    public Data data;

    public Web web;

    public VideoStreaming videoStreaming;

    public Voice voice;

    public Sms sms;

    public Mms mms;

    public Connection connection;

    public ApplicationUsage applicationUsage;

    public ApplicationStatistics applicationStatistics;

    public Isho isho;

    public DataApplication dataApplication;

    public Mail mail;

    public Ping ping;

    public TimeBasedQuestionnaire timeBasedQuestionnaire;

    public Netstat netstat;

    public TbmVoice tbmVoice;

    public TbmCoverage tbmCoverage;

    public Survey survey;

    public Comlink comlink;

    public TicketKpi ticket;

    public TicketStatus ticketStatus;

    public TicketAnswer ticketAnswer;

    public TicketAnswerStatus ticketAnswerStatus;

    public Battery battery;

    public TimeBasedBearer timeBasedBearer;

    public TimeBasedBearerAggregate timeBasedBearerAggregate;

    /**
     * tenant is one of the two plain String slots, alongside kpi_type. Both are carried into build
     * unchanged.
     */
    public String tenant;

    public Int64Value created_at_agent_ms;

    public Mscore mscore;

    public HandsFree handsFree;

    public Int32Value group_id;

    public StringValue cluster_id;

    public FixedLine fixed_line;

    public HomeGateway home_gateway;

    public DeviceInformation device_information;

    public Dns dns;

    public Route route;

    public Maculan maculan;

    public IpAddress ip_address;

    public KeepAlive keep_alive;

    public StringValue advertising_id;

    public ServiceTrack service_track;

    public GenericSpeedTest generic_speedtest;

    public AgentHealth agent_health;

    public StringValue test_id;

    public NeighborRadio neighbor_radio;

    /**
     * This is the last field. build passes the fields to the constructor in this same tag order.
     */
    public Int64Value permission_status;

    /**
     * All fields start null and no unknown fields are buffered. Both decode and Kpi.newBuilder
     * begin from this state.
     */
    public Builder() {
    }

    /**
     * Each setter stores its argument, null included, and returns this. Passing null clears a
     * value that newBuilder copied in. Calling a setter twice keeps only the last value, which is
     * how decode handles a repeated tag.
     */
    public Builder v3d_id(StringValue v3d_id) {
      this.v3d_id = v3d_id;
      return this;
    }

    /**
     * The parameter is a boxed Long, so a primitive long argument is autoboxed, and null clears
     * the field so that tag 2 is not written.
     */
    public Builder timestamp_agent(Long timestamp_agent) {
      this.timestamp_agent = timestamp_agent;
      return this;
    }

    public Builder kpi_type(String kpi_type) {
      this.kpi_type = kpi_type;
      return this;
    }

    public Builder timezone_agent(StringValue timezone_agent) {
      this.timezone_agent = timezone_agent;
      return this;
    }

    public Builder mode_id(Int32Value mode_id) {
      this.mode_id = mode_id;
      return this;
    }

    public Builder scenario_id(Int64Value scenario_id) {
      this.scenario_id = scenario_id;
      return this;
    }

    public Builder event_id(Int32Value event_id) {
      this.event_id = event_id;
      return this;
    }

    public Builder connection_id(Int32Value connection_id) {
      this.connection_id = connection_id;
      return this;
    }

    public Builder iteration(Int32Value iteration) {
      this.iteration = iteration;
      return this;
    }

    public Builder campaign_id(Int32Value campaign_id) {
      this.campaign_id = campaign_id;
      return this;
    }

    public Builder battery_begin(BatteryBegin battery_begin) {
      this.battery_begin = battery_begin;
      return this;
    }

    public Builder battery_end(BatteryEnd battery_end) {
      this.battery_end = battery_end;
      return this;
    }

    public Builder sim(Sim sim) {
      this.sim = sim;
      return this;
    }

    public Builder techno_begin(TechnologyBegin techno_begin) {
      this.techno_begin = techno_begin;
      return this;
    }

    public Builder techno_end(TechnologyEnd techno_end) {
      this.techno_end = techno_end;
      return this;
    }

    public Builder radio_begin(RadioBegin radio_begin) {
      this.radio_begin = radio_begin;
      return this;
    }

    public Builder radio_end(RadioEnd radio_end) {
      this.radio_end = radio_end;
      return this;
    }

    public Builder wifi_begin(WifiBegin wifi_begin) {
      this.wifi_begin = wifi_begin;
      return this;
    }

    public Builder wifi_end(WifiEnd wifi_end) {
      this.wifi_end = wifi_end;
      return this;
    }

    public Builder network(Network network) {
      this.network = network;
      return this;
    }

    public Builder gps(Gps gps) {
      this.gps = gps;
      return this;
    }

    public Builder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder custom(Custom custom) {
      this.custom = custom;
      return this;
    }

    public Builder boot(Boot boot) {
      this.boot = boot;
      return this;
    }

    public Builder http(Http http) {
      this.http = http;
      return this;
    }

    public Builder ftp(Ftp ftp) {
      this.ftp = ftp;
      return this;
    }

    public Builder data(Data data) {
      this.data = data;
      return this;
    }

    public Builder web(Web web) {
      this.web = web;
      return this;
    }

    public Builder videoStreaming(VideoStreaming videoStreaming) {
      this.videoStreaming = videoStreaming;
      return this;
    }

    public Builder voice(Voice voice) {
      this.voice = voice;
      return this;
    }

    public Builder sms(Sms sms) {
      this.sms = sms;
      return this;
    }

    public Builder mms(Mms mms) {
      this.mms = mms;
      return this;
    }

    public Builder connection(Connection connection) {
      this.connection = connection;
      return this;
    }

    public Builder applicationUsage(ApplicationUsage applicationUsage) {
      this.applicationUsage = applicationUsage;
      return this;
    }

    public Builder applicationStatistics(ApplicationStatistics applicationStatistics) {
      this.applicationStatistics = applicationStatistics;
      return this;
    }

    public Builder isho(Isho isho) {
      this.isho = isho;
      return this;
    }

    public Builder dataApplication(DataApplication dataApplication) {
      this.dataApplication = dataApplication;
      return this;
    }

    public Builder mail(Mail mail) {
      this.mail = mail;
      return this;
    }

    public Builder ping(Ping ping) {
      this.ping = ping;
      return this;
    }

    public Builder timeBasedQuestionnaire(TimeBasedQuestionnaire timeBasedQuestionnaire) {
      this.timeBasedQuestionnaire = timeBasedQuestionnaire;
      return this;
    }

    public Builder netstat(Netstat netstat) {
      this.netstat = netstat;
      return this;
    }

    public Builder tbmVoice(TbmVoice tbmVoice) {
      this.tbmVoice = tbmVoice;
      return this;
    }

    public Builder tbmCoverage(TbmCoverage tbmCoverage) {
      this.tbmCoverage = tbmCoverage;
      return this;
    }

    public Builder survey(Survey survey) {
      this.survey = survey;
      return this;
    }

    public Builder comlink(Comlink comlink) {
      this.comlink = comlink;
      return this;
    }

    /**
     * The method is named after the field, not the type: it takes a TicketKpi and fills the slot
     * for tag 46.
     */
    public Builder ticket(TicketKpi ticket) {
      this.ticket = ticket;
      return this;
    }

    public Builder ticketStatus(TicketStatus ticketStatus) {
      this.ticketStatus = ticketStatus;
      return this;
    }

    public Builder ticketAnswer(TicketAnswer ticketAnswer) {
      this.ticketAnswer = ticketAnswer;
      return this;
    }

    public Builder ticketAnswerStatus(TicketAnswerStatus ticketAnswerStatus) {
      this.ticketAnswerStatus = ticketAnswerStatus;
      return this;
    }

    public Builder battery(Battery battery) {
      this.battery = battery;
      return this;
    }

    public Builder timeBasedBearer(TimeBasedBearer timeBasedBearer) {
      this.timeBasedBearer = timeBasedBearer;
      return this;
    }

    public Builder timeBasedBearerAggregate(TimeBasedBearerAggregate timeBasedBearerAggregate) {
      this.timeBasedBearerAggregate = timeBasedBearerAggregate;
      return this;
    }

    /**
     * tenant has no length or content checks. Whatever string arrives here is what encode writes
     * on tag 53.
     */
    public Builder tenant(String tenant) {
      this.tenant = tenant;
      return this;
    }

    public Builder created_at_agent_ms(Int64Value created_at_agent_ms) {
      this.created_at_agent_ms = created_at_agent_ms;
      return this;
    }

    public Builder mscore(Mscore mscore) {
      this.mscore = mscore;
      return this;
    }

    public Builder handsFree(HandsFree handsFree) {
      this.handsFree = handsFree;
      return this;
    }

    public Builder group_id(Int32Value group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder cluster_id(StringValue cluster_id) {
      this.cluster_id = cluster_id;
      return this;
    }

    public Builder fixed_line(FixedLine fixed_line) {
      this.fixed_line = fixed_line;
      return this;
    }

    public Builder home_gateway(HomeGateway home_gateway) {
      this.home_gateway = home_gateway;
      return this;
    }

    public Builder device_information(DeviceInformation device_information) {
      this.device_information = device_information;
      return this;
    }

    public Builder dns(Dns dns) {
      this.dns = dns;
      return this;
    }

    public Builder route(Route route) {
      this.route = route;
      return this;
    }

    public Builder maculan(Maculan maculan) {
      this.maculan = maculan;
      return this;
    }

    public Builder ip_address(IpAddress ip_address) {
      this.ip_address = ip_address;
      return this;
    }

    public Builder keep_alive(KeepAlive keep_alive) {
      this.keep_alive = keep_alive;
      return this;
    }

    public Builder advertising_id(StringValue advertising_id) {
      this.advertising_id = advertising_id;
      return this;
    }

    public Builder service_track(ServiceTrack service_track) {
      this.service_track = service_track;
      return this;
    }

    public Builder generic_speedtest(GenericSpeedTest generic_speedtest) {
      this.generic_speedtest = generic_speedtest;
      return this;
    }

    public Builder agent_health(AgentHealth agent_health) {
      this.agent_health = agent_health;
      return this;
    }

    public Builder test_id(StringValue test_id) {
      this.test_id = test_id;
      return this;
    }

    public Builder neighbor_radio(NeighborRadio neighbor_radio) {
      this.neighbor_radio = neighbor_radio;
      return this;
    }

    /**
     * This is the setter for tag 73, the highest known tag. decode calls it for case 73.
     */
    public Builder permission_status(Int64Value permission_status) {
      this.permission_status = permission_status;
      return this;
    }

    /**
     * Every field is passed positionally to the full constructor, together with
     * super.buildUnknownFields(), the bytes collected by addUnknownField and addUnknownFields. The
     * argument order must match the constructor's parameter order exactly, or values land in the
     * wrong field without any compile error wherever the types coincide.
     */
    @Override
    public Kpi build() {
      return new Kpi(v3d_id, timestamp_agent, kpi_type, timezone_agent, mode_id, scenario_id, event_id, connection_id, iteration, campaign_id, battery_begin, battery_end, sim, techno_begin, techno_end, radio_begin, radio_end, wifi_begin, wifi_end, network, gps, activity, custom, boot, http, ftp, data, web, videoStreaming, voice, sms, mms, connection, applicationUsage, applicationStatistics, isho, dataApplication, mail, ping, timeBasedQuestionnaire, netstat, tbmVoice, tbmCoverage, survey, comlink, ticket, ticketStatus, ticketAnswer, ticketAnswerStatus, battery, timeBasedBearer, timeBasedBearerAggregate, tenant, created_at_agent_ms, mscore, handsFree, group_id, cluster_id, fixed_line, home_gateway, device_information, dns, route, maculan, ip_address, keep_alive, advertising_id, service_track, generic_speedtest, agent_health, test_id, neighbor_radio, permission_status, super.buildUnknownFields());
    }
  }

  /**
   * The adapter is LENGTH_DELIMITED because a Kpi nested in another message is written as a key, a
   * byte length and then the body. It is private, so callers reach it only through Kpi.ADAPTER.
   */
  private static final class ProtoAdapter_Kpi extends ProtoAdapter<Kpi> {
    ProtoAdapter_Kpi() {
      super(FieldEncoding.LENGTH_DELIMITED, Kpi.class);
    }

    /**
     * This sums the tagged size of each non-null field, using the same adapter and tag that encode
     * uses, and then adds the raw unknown-field byte count. The two methods have to stay in step:
     * when a Kpi is nested, its length prefix is written from this value before encode writes the
     * body.
     */
    @Override
    public int encodedSize(Kpi value) {
      int __result = 0;
      // With only v3d_id set, and a wrapper whose own body is 3 bytes, the result is 1 key byte +
      // 1 length byte + 3 = 5, plus the size of any unknown fields.
      if (value.v3d_id != null) __result += StringValue.ADAPTER.encodedSizeWithTag(1, value.v3d_id);
      // Presence is tested, not value. A timestamp of 0L still adds 1 key byte + 1 varint byte =
      // 2.
      if (value.timestamp_agent != null) __result += ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp_agent);
      if (value.kpi_type != null) __result += ProtoAdapter.STRING.encodedSizeWithTag(3, value.kpi_type);
      if (value.timezone_agent != null) __result += StringValue.ADAPTER.encodedSizeWithTag(4, value.timezone_agent);
      if (value.mode_id != null) __result += Int32Value.ADAPTER.encodedSizeWithTag(5, value.mode_id);
      if (value.scenario_id != null) __result += Int64Value.ADAPTER.encodedSizeWithTag(6, value.scenario_id);
      if (value.event_id != null) __result += Int32Value.ADAPTER.encodedSizeWithTag(7, value.event_id);
      if (value.connection_id != null) __result += Int32Value.ADAPTER.encodedSizeWithTag(8, value.connection_id);
      if (value.iteration != null) __result += Int32Value.ADAPTER.encodedSizeWithTag(9, value.iteration);
      if (value.campaign_id != null) __result += Int32Value.ADAPTER.encodedSizeWithTag(10, value.campaign_id);
      if (value.battery_begin != null) __result += BatteryBegin.ADAPTER.encodedSizeWithTag(11, value.battery_begin);
      if (value.battery_end != null) __result += BatteryEnd.ADAPTER.encodedSizeWithTag(12, value.battery_end);
      if (value.sim != null) __result += Sim.ADAPTER.encodedSizeWithTag(13, value.sim);
      if (value.techno_begin != null) __result += TechnologyBegin.ADAPTER.encodedSizeWithTag(14, value.techno_begin);
      if (value.techno_end != null) __result += TechnologyEnd.ADAPTER.encodedSizeWithTag(15, value.techno_end);
      // From this tag on, each key takes two bytes. A 5-byte RadioBegin body therefore adds 2 + 1
      // + 5 = 8.
      if (value.radio_begin != null) __result += RadioBegin.ADAPTER.encodedSizeWithTag(16, value.radio_begin);
      if (value.radio_end != null) __result += RadioEnd.ADAPTER.encodedSizeWithTag(17, value.radio_end);
      if (value.wifi_begin != null) __result += WifiBegin.ADAPTER.encodedSizeWithTag(18, value.wifi_begin);
      if (value.wifi_end != null) __result += WifiEnd.ADAPTER.encodedSizeWithTag(19, value.wifi_end);
      if (value.network != null) __result += Network.ADAPTER.encodedSizeWithTag(20, value.network);
      if (value.gps != null) __result += Gps.ADAPTER.encodedSizeWithTag(21, value.gps);
      if (value.activity != null) __result += Activity.ADAPTER.encodedSizeWithTag(22, value.activity);
      if (value.custom != null) __result += Custom.ADAPTER.encodedSizeWithTag(23, value.custom);
      if (value.boot != null) __result += Boot.ADAPTER.encodedSizeWithTag(24, value.boot);
      if (value.http != null) __result += Http.ADAPTER.encodedSizeWithTag(25, value.http);
      if (value.ftp != null) __result += Ftp.ADAPTER.encodedSizeWithTag(26, value.ftp);
      if (value.data != null) __result += Data.ADAPTER.encodedSizeWithTag(27, value.data);
      if (value.web != null) __result += Web.ADAPTER.encodedSizeWithTag(28, value.web);
      if (value.videoStreaming != null) __result += VideoStreaming.ADAPTER.encodedSizeWithTag(29, value.videoStreaming);
      if (value.voice != null) __result += Voice.ADAPTER.encodedSizeWithTag(30, value.voice);
      if (value.sms != null) __result += Sms.ADAPTER.encodedSizeWithTag(31, value.sms);
      if (value.mms != null) __result += Mms.ADAPTER.encodedSizeWithTag(32, value.mms);
      if (value.connection != null) __result += Connection.ADAPTER.encodedSizeWithTag(33, value.connection);
      if (value.applicationUsage != null) __result += ApplicationUsage.ADAPTER.encodedSizeWithTag(34, value.applicationUsage);
      if (value.applicationStatistics != null) __result += ApplicationStatistics.ADAPTER.encodedSizeWithTag(35, value.applicationStatistics);
      if (value.isho != null) __result += Isho.ADAPTER.encodedSizeWithTag(36, value.isho);
      if (value.dataApplication != null) __result += DataApplication.ADAPTER.encodedSizeWithTag(37, value.dataApplication);
      if (value.mail != null) __result += Mail.ADAPTER.encodedSizeWithTag(38, value.mail);
      if (value.ping != null) __result += Ping.ADAPTER.encodedSizeWithTag(39, value.ping);
      if (value.timeBasedQuestionnaire != null) __result += TimeBasedQuestionnaire.ADAPTER.encodedSizeWithTag(40, value.timeBasedQuestionnaire);
      if (value.netstat != null) __result += Netstat.ADAPTER.encodedSizeWithTag(41, value.netstat);
      if (value.tbmVoice != null) __result += TbmVoice.ADAPTER.encodedSizeWithTag(42, value.tbmVoice);
      if (value.tbmCoverage != null) __result += TbmCoverage.ADAPTER.encodedSizeWithTag(43, value.tbmCoverage);
      if (value.survey != null) __result += Survey.ADAPTER.encodedSizeWithTag(44, value.survey);
      if (value.comlink != null) __result += Comlink.ADAPTER.encodedSizeWithTag(45, value.comlink);
      if (value.ticket != null) __result += TicketKpi.ADAPTER.encodedSizeWithTag(46, value.ticket);
      if (value.ticketStatus != null) __result += TicketStatus.ADAPTER.encodedSizeWithTag(47, value.ticketStatus);
      if (value.ticketAnswer != null) __result += TicketAnswer.ADAPTER.encodedSizeWithTag(48, value.ticketAnswer);
      if (value.ticketAnswerStatus != null) __result += TicketAnswerStatus.ADAPTER.encodedSizeWithTag(49, value.ticketAnswerStatus);
      if (value.battery != null) __result += Battery.ADAPTER.encodedSizeWithTag(50, value.battery);
      if (value.timeBasedBearer != null) __result += TimeBasedBearer.ADAPTER.encodedSizeWithTag(51, value.timeBasedBearer);
      if (value.timeBasedBearerAggregate != null) __result += TimeBasedBearerAggregate.ADAPTER.encodedSizeWithTag(52, value.timeBasedBearerAggregate);
      // tenant "ab" adds 2 key bytes + 1 length byte + 2 UTF-8 bytes = 5.
      if (value.tenant != null) __result += ProtoAdapter.STRING.encodedSizeWithTag(53, value.tenant);
      if (value.created_at_agent_ms != null) __result += Int64Value.ADAPTER.encodedSizeWithTag(54, value.created_at_agent_ms);
      if (value.mscore != null) __result += Mscore.ADAPTER.encodedSizeWithTag(55, value.mscore);
      if (value.handsFree != null) __result += HandsFree.ADAPTER.encodedSizeWithTag(56, value.handsFree);
      if (value.group_id != null) __result += Int32Value.ADAPTER.encodedSizeWithTag(57, value.group_id);
      if (value.cluster_id != null) __result += StringValue.ADAPTER.encodedSizeWithTag(58, value.cluster_id);
      if (value.fixed_line != null) __result += FixedLine.ADAPTER.encodedSizeWithTag(59, value.fixed_line);
      if (value.home_gateway != null) __result += HomeGateway.ADAPTER.encodedSizeWithTag(60, value.home_gateway);
      if (value.device_information != null) __result += DeviceInformation.ADAPTER.encodedSizeWithTag(61, value.device_information);
      if (value.dns != null) __result += Dns.ADAPTER.encodedSizeWithTag(62, value.dns);
      if (value.route != null) __result += Route.ADAPTER.encodedSizeWithTag(63, value.route);
      if (value.maculan != null) __result += Maculan.ADAPTER.encodedSizeWithTag(64, value.maculan);
      if (value.ip_address != null) __result += IpAddress.ADAPTER.encodedSizeWithTag(65, value.ip_address);
      if (value.keep_alive != null) __result += KeepAlive.ADAPTER.encodedSizeWithTag(66, value.keep_alive);
      if (value.advertising_id != null) __result += StringValue.ADAPTER.encodedSizeWithTag(67, value.advertising_id);
      if (value.service_track != null) __result += ServiceTrack.ADAPTER.encodedSizeWithTag(68, value.service_track);
      if (value.generic_speedtest != null) __result += GenericSpeedTest.ADAPTER.encodedSizeWithTag(69, value.generic_speedtest);
      if (value.agent_health != null) __result += AgentHealth.ADAPTER.encodedSizeWithTag(70, value.agent_health);
      if (value.test_id != null) __result += StringValue.ADAPTER.encodedSizeWithTag(71, value.test_id);
      if (value.neighbor_radio != null) __result += NeighborRadio.ADAPTER.encodedSizeWithTag(72, value.neighbor_radio);
      // Tag 73 gives key (73 << 3) | 2 = 586, which still fits in two varint bytes.
      if (value.permission_status != null) __result += Int64Value.ADAPTER.encodedSizeWithTag(73, value.permission_status);
      // The unknown fields are already encoded bytes that include their own keys, so only their
      // length is added, with no extra key or prefix.
      __result += value.unknownFields().size();
      return __result;
    }

    /**
     * This writes the fields in ascending tag order, each only if non-null, and then copies the
     * unknown-field bytes verbatim. Tags that decode did not recognise are re-emitted after all
     * the known ones, even if they sat between known tags in the input. The output bytes can
     * therefore differ from the input while still decoding to an equal Kpi.
     */
    @Override
    public void encode(ProtoWriter writer, Kpi value) throws IOException {
      // Nested values go through their own adapter, which writes the key, the length from that
      // type's encodedSize, and then the body. Every call below follows the same pattern.
      if (value.v3d_id != null) StringValue.ADAPTER.encodeWithTag(writer, 1, value.v3d_id);
      // A value of 0L is still written, because only null suppresses a field in this method.
      if (value.timestamp_agent != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp_agent);
      if (value.kpi_type != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.kpi_type);
      if (value.timezone_agent != null) StringValue.ADAPTER.encodeWithTag(writer, 4, value.timezone_agent);
      if (value.mode_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.mode_id);
      if (value.scenario_id != null) Int64Value.ADAPTER.encodeWithTag(writer, 6, value.scenario_id);
      if (value.event_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 7, value.event_id);
      if (value.connection_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 8, value.connection_id);
      if (value.iteration != null) Int32Value.ADAPTER.encodeWithTag(writer, 9, value.iteration);
      if (value.campaign_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 10, value.campaign_id);
      if (value.battery_begin != null) BatteryBegin.ADAPTER.encodeWithTag(writer, 11, value.battery_begin);
      if (value.battery_end != null) BatteryEnd.ADAPTER.encodeWithTag(writer, 12, value.battery_end);
      if (value.sim != null) Sim.ADAPTER.encodeWithTag(writer, 13, value.sim);
      if (value.techno_begin != null) TechnologyBegin.ADAPTER.encodeWithTag(writer, 14, value.techno_begin);
      if (value.techno_end != null) TechnologyEnd.ADAPTER.encodeWithTag(writer, 15, value.techno_end);
      if (value.radio_begin != null) RadioBegin.ADAPTER.encodeWithTag(writer, 16, value.radio_begin);
      if (value.radio_end != null) RadioEnd.ADAPTER.encodeWithTag(writer, 17, value.radio_end);
      if (value.wifi_begin != null) WifiBegin.ADAPTER.encodeWithTag(writer, 18, value.wifi_begin);
      if (value.wifi_end != null) WifiEnd.ADAPTER.encodeWithTag(writer, 19, value.wifi_end);
      if (value.network != null) Network.ADAPTER.encodeWithTag(writer, 20, value.network);
      if (value.gps != null) Gps.ADAPTER.encodeWithTag(writer, 21, value.gps);
      if (value.activity != null) Activity.ADAPTER.encodeWithTag(writer, 22, value.activity);
      if (value.custom != null) Custom.ADAPTER.encodeWithTag(writer, 23, value.custom);
      if (value.boot != null) Boot.ADAPTER.encodeWithTag(writer, 24, value.boot);
      if (value.http != null) Http.ADAPTER.encodeWithTag(writer, 25, value.http);
      if (value.ftp != null) Ftp.ADAPTER.encodeWithTag(writer, 26, value.ftp);
      if (value.data != null) Data.ADAPTER.encodeWithTag(writer, 27, value.data);
      if (value.web != null) Web.ADAPTER.encodeWithTag(writer, 28, value.web);
      if (value.videoStreaming != null) VideoStreaming.ADAPTER.encodeWithTag(writer, 29, value.videoStreaming);
      if (value.voice != null) Voice.ADAPTER.encodeWithTag(writer, 30, value.voice);
      if (value.sms != null) Sms.ADAPTER.encodeWithTag(writer, 31, value.sms);
      if (value.mms != null) Mms.ADAPTER.encodeWithTag(writer, 32, value.mms);
      if (value.connection != null) Connection.ADAPTER.encodeWithTag(writer, 33, value.connection);
      if (value.applicationUsage != null) ApplicationUsage.ADAPTER.encodeWithTag(writer, 34, value.applicationUsage);
      if (value.applicationStatistics != null) ApplicationStatistics.ADAPTER.encodeWithTag(writer, 35, value.applicationStatistics);
      if (value.isho != null) Isho.ADAPTER.encodeWithTag(writer, 36, value.isho);
      if (value.dataApplication != null) DataApplication.ADAPTER.encodeWithTag(writer, 37, value.dataApplication);
      if (value.mail != null) Mail.ADAPTER.encodeWithTag(writer, 38, value.mail);
      if (value.ping != null) Ping.ADAPTER.encodeWithTag(writer, 39, value.ping);
      if (value.timeBasedQuestionnaire != null) TimeBasedQuestionnaire.ADAPTER.encodeWithTag(writer, 40, value.timeBasedQuestionnaire);
      if (value.netstat != null) Netstat.ADAPTER.encodeWithTag(writer, 41, value.netstat);
      if (value.tbmVoice != null) TbmVoice.ADAPTER.encodeWithTag(writer, 42, value.tbmVoice);
      if (value.tbmCoverage != null) TbmCoverage.ADAPTER.encodeWithTag(writer, 43, value.tbmCoverage);
      if (value.survey != null) Survey.ADAPTER.encodeWithTag(writer, 44, value.survey);
      if (value.comlink != null) Comlink.ADAPTER.encodeWithTag(writer, 45, value.comlink);
      if (value.ticket != null) TicketKpi.ADAPTER.encodeWithTag(writer, 46, value.ticket);
      if (value.ticketStatus != null) TicketStatus.ADAPTER.encodeWithTag(writer, 47, value.ticketStatus);
      if (value.ticketAnswer != null) TicketAnswer.ADAPTER.encodeWithTag(writer, 48, value.ticketAnswer);
      if (value.ticketAnswerStatus != null) TicketAnswerStatus.ADAPTER.encodeWithTag(writer, 49, value.ticketAnswerStatus);
      if (value.battery != null) Battery.ADAPTER.encodeWithTag(writer, 50, value.battery);
      if (value.timeBasedBearer != null) TimeBasedBearer.ADAPTER.encodeWithTag(writer, 51, value.timeBasedBearer);
      if (value.timeBasedBearerAggregate != null) TimeBasedBearerAggregate.ADAPTER.encodeWithTag(writer, 52, value.timeBasedBearerAggregate);
      // tenant is written as a raw UTF-8 string under tag 53 with no wrapper, mirroring its sizing
      // in encodedSize.
      if (value.tenant != null) ProtoAdapter.STRING.encodeWithTag(writer, 53, value.tenant);
      if (value.created_at_agent_ms != null) Int64Value.ADAPTER.encodeWithTag(writer, 54, value.created_at_agent_ms);
      if (value.mscore != null) Mscore.ADAPTER.encodeWithTag(writer, 55, value.mscore);
      if (value.handsFree != null) HandsFree.ADAPTER.encodeWithTag(writer, 56, value.handsFree);
      if (value.group_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 57, value.group_id);
      if (value.cluster_id != null) StringValue.ADAPTER.encodeWithTag(writer, 58, value.cluster_id);
      if (value.fixed_line != null) FixedLine.ADAPTER.encodeWithTag(writer, 59, value.fixed_line);
      if (value.home_gateway != null) HomeGateway.ADAPTER.encodeWithTag(writer, 60, value.home_gateway);
      if (value.device_information != null) DeviceInformation.ADAPTER.encodeWithTag(writer, 61, value.device_information);
      if (value.dns != null) Dns.ADAPTER.encodeWithTag(writer, 62, value.dns);
      if (value.route != null) Route.ADAPTER.encodeWithTag(writer, 63, value.route);
      if (value.maculan != null) Maculan.ADAPTER.encodeWithTag(writer, 64, value.maculan);
      if (value.ip_address != null) IpAddress.ADAPTER.encodeWithTag(writer, 65, value.ip_address);
      if (value.keep_alive != null) KeepAlive.ADAPTER.encodeWithTag(writer, 66, value.keep_alive);
      if (value.advertising_id != null) StringValue.ADAPTER.encodeWithTag(writer, 67, value.advertising_id);
      if (value.service_track != null) ServiceTrack.ADAPTER.encodeWithTag(writer, 68, value.service_track);
      if (value.generic_speedtest != null) GenericSpeedTest.ADAPTER.encodeWithTag(writer, 69, value.generic_speedtest);
      if (value.agent_health != null) AgentHealth.ADAPTER.encodeWithTag(writer, 70, value.agent_health);
      if (value.test_id != null) StringValue.ADAPTER.encodeWithTag(writer, 71, value.test_id);
      if (value.neighbor_radio != null) NeighborRadio.ADAPTER.encodeWithTag(writer, 72, value.neighbor_radio);
      // Tag 73 is the last known field written. Anything after it on the wire comes from the
      // unknown fields.
      if (value.permission_status != null) Int64Value.ADAPTER.encodeWithTag(writer, 73, value.permission_status);
      // The unknown-field bytes are copied exactly as they were collected. Their order of arrival
      // is kept, so a repeated unknown tag appears as many times as it was read.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * This reads one message body tag by tag into a fresh Builder, using for each known tag the
     * same adapter that encode uses. An IOException from the reader, or from any nested adapter,
     * propagates out, and the partly filled builder is discarded.
     */
    @Override
    public Kpi decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds. Nested adapters open their own tokens inside it,
      // and endMessage uses this one to close the body and return to the enclosing message.
      long token = reader.beginMessage();
      // nextTag returns -1 once the body is used up. An empty body ends the loop at once and
      // yields a Kpi with every field null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested adapter consumes exactly that field's bytes. If tag 1 arrives twice, the
          // second v3d_id replaces the first instead of merging with it.
          case 1: builder.v3d_id(StringValue.ADAPTER.decode(reader)); break;
          // This reads the varint directly as a Long, so a negative value encoded in ten bytes
          // round-trips to the same negative number.
          case 2: builder.timestamp_agent(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.kpi_type(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.timezone_agent(StringValue.ADAPTER.decode(reader)); break;
          case 5: builder.mode_id(Int32Value.ADAPTER.decode(reader)); break;
          case 6: builder.scenario_id(Int64Value.ADAPTER.decode(reader)); break;
          case 7: builder.event_id(Int32Value.ADAPTER.decode(reader)); break;
          case 8: builder.connection_id(Int32Value.ADAPTER.decode(reader)); break;
          case 9: builder.iteration(Int32Value.ADAPTER.decode(reader)); break;
          case 10: builder.campaign_id(Int32Value.ADAPTER.decode(reader)); break;
          case 11: builder.battery_begin(BatteryBegin.ADAPTER.decode(reader)); break;
          case 12: builder.battery_end(BatteryEnd.ADAPTER.decode(reader)); break;
          case 13: builder.sim(Sim.ADAPTER.decode(reader)); break;
          case 14: builder.techno_begin(TechnologyBegin.ADAPTER.decode(reader)); break;
          case 15: builder.techno_end(TechnologyEnd.ADAPTER.decode(reader)); break;
          case 16: builder.radio_begin(RadioBegin.ADAPTER.decode(reader)); break;
          case 17: builder.radio_end(RadioEnd.ADAPTER.decode(reader)); break;
          case 18: builder.wifi_begin(WifiBegin.ADAPTER.decode(reader)); break;
          case 19: builder.wifi_end(WifiEnd.ADAPTER.decode(reader)); break;
          case 20: builder.network(Network.ADAPTER.decode(reader)); break;
          case 21: builder.gps(Gps.ADAPTER.decode(reader)); break;
          case 22: builder.activity(Activity.ADAPTER.decode(reader)); break;
          case 23: builder.custom(Custom.ADAPTER.decode(reader)); break;
          case 24: builder.boot(Boot.ADAPTER.decode(reader)); break;
          case 25: builder.http(Http.ADAPTER.decode(reader)); break;
          case 26: builder.ftp(Ftp.ADAPTER.decode(reader)); break;
          case 27: builder.data(Data.ADAPTER.decode(reader)); break;
          case 28: builder.web(Web.ADAPTER.decode(reader)); break;
          case 29: builder.videoStreaming(VideoStreaming.ADAPTER.decode(reader)); break;
          case 30: builder.voice(Voice.ADAPTER.decode(reader)); break;
          case 31: builder.sms(Sms.ADAPTER.decode(reader)); break;
          case 32: builder.mms(Mms.ADAPTER.decode(reader)); break;
          case 33: builder.connection(Connection.ADAPTER.decode(reader)); break;
          case 34: builder.applicationUsage(ApplicationUsage.ADAPTER.decode(reader)); break;
          case 35: builder.applicationStatistics(ApplicationStatistics.ADAPTER.decode(reader)); break;
          case 36: builder.isho(Isho.ADAPTER.decode(reader)); break;
          case 37: builder.dataApplication(DataApplication.ADAPTER.decode(reader)); break;
          case 38: builder.mail(Mail.ADAPTER.decode(reader)); break;
          case 39: builder.ping(Ping.ADAPTER.decode(reader)); break;
          case 40: builder.timeBasedQuestionnaire(TimeBasedQuestionnaire.ADAPTER.decode(reader)); break;
          case 41: builder.netstat(Netstat.ADAPTER.decode(reader)); break;
          case 42: builder.tbmVoice(TbmVoice.ADAPTER.decode(reader)); break;
          case 43: builder.tbmCoverage(TbmCoverage.ADAPTER.decode(reader)); break;
          case 44: builder.survey(Survey.ADAPTER.decode(reader)); break;
          case 45: builder.comlink(Comlink.ADAPTER.decode(reader)); break;
          case 46: builder.ticket(TicketKpi.ADAPTER.decode(reader)); break;
          case 47: builder.ticketStatus(TicketStatus.ADAPTER.decode(reader)); break;
          case 48: builder.ticketAnswer(TicketAnswer.ADAPTER.decode(reader)); break;
          case 49: builder.ticketAnswerStatus(TicketAnswerStatus.ADAPTER.decode(reader)); break;
          case 50: builder.battery(Battery.ADAPTER.decode(reader)); break;
          case 51: builder.timeBasedBearer(TimeBasedBearer.ADAPTER.decode(reader)); break;
          case 52: builder.timeBasedBearerAggregate(TimeBasedBearerAggregate.ADAPTER.decode(reader)); break;
          // tenant is read as a plain string and stored through the setter. A second tag 53
          // overwrites the first.
          case 53: builder.tenant(ProtoAdapter.STRING.decode(reader)); break;
          case 54: builder.created_at_agent_ms(Int64Value.ADAPTER.decode(reader)); break;
          case 55: builder.mscore(Mscore.ADAPTER.decode(reader)); break;
          case 56: builder.handsFree(HandsFree.ADAPTER.decode(reader)); break;
          case 57: builder.group_id(Int32Value.ADAPTER.decode(reader)); break;
          case 58: builder.cluster_id(StringValue.ADAPTER.decode(reader)); break;
          case 59: builder.fixed_line(FixedLine.ADAPTER.decode(reader)); break;
          case 60: builder.home_gateway(HomeGateway.ADAPTER.decode(reader)); break;
          case 61: builder.device_information(DeviceInformation.ADAPTER.decode(reader)); break;
          case 62: builder.dns(Dns.ADAPTER.decode(reader)); break;
          case 63: builder.route(Route.ADAPTER.decode(reader)); break;
          case 64: builder.maculan(Maculan.ADAPTER.decode(reader)); break;
          case 65: builder.ip_address(IpAddress.ADAPTER.decode(reader)); break;
          case 66: builder.keep_alive(KeepAlive.ADAPTER.decode(reader)); break;
          case 67: builder.advertising_id(StringValue.ADAPTER.decode(reader)); break;
          case 68: builder.service_track(ServiceTrack.ADAPTER.decode(reader)); break;
          case 69: builder.generic_speedtest(GenericSpeedTest.ADAPTER.decode(reader)); break;
          case 70: builder.agent_health(AgentHealth.ADAPTER.decode(reader)); break;
          case 71: builder.test_id(StringValue.ADAPTER.decode(reader)); break;
          case 72: builder.neighbor_radio(NeighborRadio.ADAPTER.decode(reader)); break;
          // This is the highest listed tag. Every other number, for example 74, goes to the
          // default branch.
          case 73: builder.permission_status(Int64Value.ADAPTER.decode(reader)); break;
          // The field's wire encoding is peeked, its raw value is read with the basic adapter for
          // that encoding, and it is stored with addUnknownField. The field survives in
          // unknownFields(), counts in equals and hashCode, and is re-emitted by encode. Repeated
          // unknown tags are all kept, in the order they arrived.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This runs only after the loop has consumed every tag of the body, and it closes the bounds
      // opened by beginMessage.
      reader.endMessage(token);
      // build runs the full constructor with no check for required fields, so any subset of tags,
      // including none, produces a valid object.
      return builder.build();
    }

    /**
     * This starts from a newBuilder copy and replaces each non-null nested message with its
     * adapter's redact result. It leaves timestamp_agent, kpi_type and tenant as they are, and
     * drops the unknown fields. The input Kpi is not changed, and a new instance is returned.
     */
    @Override
    public Kpi redact(Kpi value) {
      Builder builder = value.newBuilder();
      // Only nested messages are handed down. What each nested adapter actually removes is decided
      // inside that type, not here.
      if (builder.v3d_id != null) builder.v3d_id = StringValue.ADAPTER.redact(builder.v3d_id);
      if (builder.timezone_agent != null) builder.timezone_agent = StringValue.ADAPTER.redact(builder.timezone_agent);
      // The Int32Value wrapper fields go through the wrapper's own adapter, just as the
      // message-typed fields do. A null field is skipped, so it stays null.
      if (builder.mode_id != null) builder.mode_id = Int32Value.ADAPTER.redact(builder.mode_id);
      if (builder.scenario_id != null) builder.scenario_id = Int64Value.ADAPTER.redact(builder.scenario_id);
      if (builder.event_id != null) builder.event_id = Int32Value.ADAPTER.redact(builder.event_id);
      if (builder.connection_id != null) builder.connection_id = Int32Value.ADAPTER.redact(builder.connection_id);
      if (builder.iteration != null) builder.iteration = Int32Value.ADAPTER.redact(builder.iteration);
      if (builder.campaign_id != null) builder.campaign_id = Int32Value.ADAPTER.redact(builder.campaign_id);
      if (builder.battery_begin != null) builder.battery_begin = BatteryBegin.ADAPTER.redact(builder.battery_begin);
      if (builder.battery_end != null) builder.battery_end = BatteryEnd.ADAPTER.redact(builder.battery_end);
      if (builder.sim != null) builder.sim = Sim.ADAPTER.redact(builder.sim);
      if (builder.techno_begin != null) builder.techno_begin = TechnologyBegin.ADAPTER.redact(builder.techno_begin);
      if (builder.techno_end != null) builder.techno_end = TechnologyEnd.ADAPTER.redact(builder.techno_end);
      if (builder.radio_begin != null) builder.radio_begin = RadioBegin.ADAPTER.redact(builder.radio_begin);
      if (builder.radio_end != null) builder.radio_end = RadioEnd.ADAPTER.redact(builder.radio_end);
      if (builder.wifi_begin != null) builder.wifi_begin = WifiBegin.ADAPTER.redact(builder.wifi_begin);
      if (builder.wifi_end != null) builder.wifi_end = WifiEnd.ADAPTER.redact(builder.wifi_end);
      if (builder.network != null) builder.network = Network.ADAPTER.redact(builder.network);
      if (builder.gps != null) builder.gps = Gps.ADAPTER.redact(builder.gps);
      if (builder.activity != null) builder.activity = Activity.ADAPTER.redact(builder.activity);
      if (builder.custom != null) builder.custom = Custom.ADAPTER.redact(builder.custom);
      if (builder.boot != null) builder.boot = Boot.ADAPTER.redact(builder.boot);
      if (builder.http != null) builder.http = Http.ADAPTER.redact(builder.http);
      if (builder.ftp != null) builder.ftp = Ftp.ADAPTER.redact(builder.ftp);
      if (builder.data != null) builder.data = Data.ADAPTER.redact(builder.data);
      if (builder.web != null) builder.web = Web.ADAPTER.redact(builder.web);
      if (builder.videoStreaming != null) builder.videoStreaming = VideoStreaming.ADAPTER.redact(builder.videoStreaming);
      if (builder.voice != null) builder.voice = Voice.ADAPTER.redact(builder.voice);
      if (builder.sms != null) builder.sms = Sms.ADAPTER.redact(builder.sms);
      if (builder.mms != null) builder.mms = Mms.ADAPTER.redact(builder.mms);
      if (builder.connection != null) builder.connection = Connection.ADAPTER.redact(builder.connection);
      if (builder.applicationUsage != null) builder.applicationUsage = ApplicationUsage.ADAPTER.redact(builder.applicationUsage);
      if (builder.applicationStatistics != null) builder.applicationStatistics = ApplicationStatistics.ADAPTER.redact(builder.applicationStatistics);
      if (builder.isho != null) builder.isho = Isho.ADAPTER.redact(builder.isho);
      if (builder.dataApplication != null) builder.dataApplication = DataApplication.ADAPTER.redact(builder.dataApplication);
      if (builder.mail != null) builder.mail = Mail.ADAPTER.redact(builder.mail);
      if (builder.ping != null) builder.ping = Ping.ADAPTER.redact(builder.ping);
      if (builder.timeBasedQuestionnaire != null) builder.timeBasedQuestionnaire = TimeBasedQuestionnaire.ADAPTER.redact(builder.timeBasedQuestionnaire);
      if (builder.netstat != null) builder.netstat = Netstat.ADAPTER.redact(builder.netstat);
      if (builder.tbmVoice != null) builder.tbmVoice = TbmVoice.ADAPTER.redact(builder.tbmVoice);
      if (builder.tbmCoverage != null) builder.tbmCoverage = TbmCoverage.ADAPTER.redact(builder.tbmCoverage);
      if (builder.survey != null) builder.survey = Survey.ADAPTER.redact(builder.survey);
      if (builder.comlink != null) builder.comlink = Comlink.ADAPTER.redact(builder.comlink);
      if (builder.ticket != null) builder.ticket = TicketKpi.ADAPTER.redact(builder.ticket);
      if (builder.ticketStatus != null) builder.ticketStatus = TicketStatus.ADAPTER.redact(builder.ticketStatus);
      if (builder.ticketAnswer != null) builder.ticketAnswer = TicketAnswer.ADAPTER.redact(builder.ticketAnswer);
      if (builder.ticketAnswerStatus != null) builder.ticketAnswerStatus = TicketAnswerStatus.ADAPTER.redact(builder.ticketAnswerStatus);
      if (builder.battery != null) builder.battery = Battery.ADAPTER.redact(builder.battery);
      if (builder.timeBasedBearer != null) builder.timeBasedBearer = TimeBasedBearer.ADAPTER.redact(builder.timeBasedBearer);
      if (builder.timeBasedBearerAggregate != null) builder.timeBasedBearerAggregate = TimeBasedBearerAggregate.ADAPTER.redact(builder.timeBasedBearerAggregate);
      // created_at_agent_ms is redacted through Int64Value.ADAPTER because it is wrapped, whereas
      // the bare timestamp_agent is never passed to any redact call.
      if (builder.created_at_agent_ms != null) builder.created_at_agent_ms = Int64Value.ADAPTER.redact(builder.created_at_agent_ms);
      if (builder.mscore != null) builder.mscore = Mscore.ADAPTER.redact(builder.mscore);
      if (builder.handsFree != null) builder.handsFree = HandsFree.ADAPTER.redact(builder.handsFree);
      if (builder.group_id != null) builder.group_id = Int32Value.ADAPTER.redact(builder.group_id);
      if (builder.cluster_id != null) builder.cluster_id = StringValue.ADAPTER.redact(builder.cluster_id);
      if (builder.fixed_line != null) builder.fixed_line = FixedLine.ADAPTER.redact(builder.fixed_line);
      if (builder.home_gateway != null) builder.home_gateway = HomeGateway.ADAPTER.redact(builder.home_gateway);
      if (builder.device_information != null) builder.device_information = DeviceInformation.ADAPTER.redact(builder.device_information);
      if (builder.dns != null) builder.dns = Dns.ADAPTER.redact(builder.dns);
      if (builder.route != null) builder.route = Route.ADAPTER.redact(builder.route);
      if (builder.maculan != null) builder.maculan = Maculan.ADAPTER.redact(builder.maculan);
      if (builder.ip_address != null) builder.ip_address = IpAddress.ADAPTER.redact(builder.ip_address);
      if (builder.keep_alive != null) builder.keep_alive = KeepAlive.ADAPTER.redact(builder.keep_alive);
      if (builder.advertising_id != null) builder.advertising_id = StringValue.ADAPTER.redact(builder.advertising_id);
      if (builder.service_track != null) builder.service_track = ServiceTrack.ADAPTER.redact(builder.service_track);
      if (builder.generic_speedtest != null) builder.generic_speedtest = GenericSpeedTest.ADAPTER.redact(builder.generic_speedtest);
      if (builder.agent_health != null) builder.agent_health = AgentHealth.ADAPTER.redact(builder.agent_health);
      if (builder.test_id != null) builder.test_id = StringValue.ADAPTER.redact(builder.test_id);
      if (builder.neighbor_radio != null) builder.neighbor_radio = NeighborRadio.ADAPTER.redact(builder.neighbor_radio);
      // permission_status is the last nested field handed down. tenant has no counterpart in this
      // sequence because it is a plain string.
      if (builder.permission_status != null) builder.permission_status = Int64Value.ADAPTER.redact(builder.permission_status);
      // The unknown fields are cleared because their content is opaque here. A Kpi decoded with an
      // extra tag 80 comes out of redact without it, so redact(kpi).equals(kpi) is false even when
      // no nested type removes anything.
      builder.clearUnknownFields();
      // This rebuilds from the modified builder. The result has the redacted nested values, the
      // original scalars and no unknown fields.
      return builder.build();
    }
  }
}
