package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelCompat;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.naming.RadioDatabaseNaming;

import app.kpi.DataNetworkStatus;
import app.kpi.KpiParts;

import network.DataState;
import network.NetworkStatus;
import network.NetworkTechnology;
import radio.NrStatus;
import network.ParameterKey;

import app.monitor.NetworkMappers;
import app.monitor.RadioTech;
import monitor.TechnologyKeys;

import cellinfo.CellInfoType;

/**
 * <p>
 * {@link KpiPart} qui contient les KPI radio.
 * </p>
 *
 */
@DatabaseTable(tableName = EQRadioKpiPart.TABLE_NAME)
public class EQRadioKpiPart extends KpiPart implements
        DataNetworkStatus, KpiParts.KpiPartOne, KpiParts.KpiPartTwo, KpiParts.KpiPartThree, KpiParts.KpiPartFour,
        Cloneable, RadioDatabaseNaming {

    private static final long serialVersionUID = 1L;

    /**
     * Nom de la table en base
     */
    public static final String TABLE_NAME = "radio_kpipart";
    /**
     * Column name of the generated id; the constant lets queries and joins refer to the column
     * without repeating the literal.
     */
    public static final String FIELD_ID = "radio_part_id";

    /**
     * Auto-generated id.
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    private int mId;

    /**
     * Horodatage de la mesure
     */
    @DatabaseField(columnName = "radio_timestamp")
    @Nullable
    private Long mTimestamp = null;

    /**
     * État du réseau
     */
    @DatabaseField(columnName = "radio_netstate", dataType = DataType.ENUM_INTEGER)
    private NetworkStatus mNetState = NetworkStatus.UNKNOWN;

    /**
     * État de la connexion de donnée
     */
    @DatabaseField(columnName = "radio_datastate", dataType = DataType.ENUM_INTEGER)
    private DataState mDataState = DataState.UNKNOWN;

    /**
     * Code opérateur (MNC) : 2 ou 3 chiffres
     */
    @DatabaseField(columnName = "radio_mnc")
    @Nullable
    private Integer mMnc = null;

    /**
     * Code Pays (MCC) : 3 chiffres
     */
    @DatabaseField(columnName = "radio_mcc")
    @Nullable
    private Integer mMcc = null;

    /**
     * Identifiant de la cellule (CID)
     */
    @DatabaseField(columnName = "radio_cid")
    @Nullable
    private Integer mCid = null;

    /**
     * Location Area Code : code qui identifie une zone en 2G et 3G équivalent du TAC en 4G
     */
    @DatabaseField(columnName = "radio_lac")
    @Nullable
    private Integer mLac = null;

    /**
     * Type de la techno cellulaire
     */
    @DatabaseField(columnName = "radio_technology", dataType = DataType.ENUM_INTEGER)
    private EQNetworkType mTechnology = EQNetworkType.UNKNOWN;

    /**
     * Puissance en dBm
     */
    @DatabaseField(columnName = "radio_rssi_dbm")
    @Nullable
    private Integer mRssiDbm = null;

    /**
     * Band de l'antenne
     */
    @DatabaseField(columnName = "radio_band")
    @Nullable
    private Integer mBand = null;
    /**
     * Band de l'antenne
     */
    @DatabaseField(columnName = "radio_band_label")
    @Nullable
    private String mBandLabel = null;

    /**
     * Nom de l'opérateur radio
     */
    @DatabaseField(columnName = "radio_rad_operator_name")
    @Nullable
    private String mRadioOperatorName = null;

    /**
     * Type de réseau
     */
    @DatabaseField(columnName = "radio_telephony_network")
    @Nullable
    private Integer mTelephonyNetworkType = null;
    /**
     * Source de mesure.
     */
    @DatabaseField(columnName = "radio_source")
    @Nullable
    private Integer mSource = null;

    /**
     * Timing Advance
     */
    @DatabaseField(columnName = "radio_timing_advance")
    @Nullable
    private Double mTimingAdvance = null;
    /**
     * Descripteur de la chaîne descendante
     */
    @DatabaseField(columnName = "radio_earfcn")
    @Nullable
    private Integer mEarfcn = null;
    /**
     * Distance from cell
     */
    @DatabaseField(columnName = "radio_distance_from_cell")
    @Nullable
    private Integer mDistanceFromCell = null;

    /**
     * Version de l'API du téléphone
     */
    @DatabaseField(columnName = "radio_api")
    @Nullable
    private Integer mApi = null;
    /**
     * Bandwidth in use (LTE).
     */
    @DatabaseField(columnName = "radio_lte_band_width")
    @Nullable
    private Integer mLteBandWidth = null;
    /**
     * Etat de la cellule NR
     */
    @DatabaseField(columnName = "radio_nr_state")
    @Nullable
    private Integer mNrState = null;

    /**
     * Puissance reçue (Received Signal Received Power).
     */
    @DatabaseField(columnName = "radio_nr_ss_rsrp")
    @Nullable
    private Integer mNrSsRsrp = null;

    /*
     * Qualité de la réception
     */
    @DatabaseField(columnName = "radio_nr_ss_rsrq")
    @Nullable
    private Integer mNrSsRsrq = null;
    /**
     * Ratio signal utile sur bruit et interferences.
     */
    @DatabaseField(columnName = "radio_nr_ss_sinr")
    @Nullable
    private Integer mNrSsSinr = null;

    /**
     * 5G : Identifiant de cellule
     */
    @DatabaseField(columnName = "radio_nr_ci")
    @Nullable
    private Long mNrCi = null;

    /**
     * 5G : Code d'identification de la localisation
     */
    @DatabaseField(columnName = "radio_nr_tac")
    @Nullable
    private Integer mNrTac = null;

    /**
     * 5G : Puissance reçue (Received Signal Received Power).
     */
    @DatabaseField(columnName = "radio_nr_csi_rsrp")
    @Nullable
    private Integer mNrCsiRsrp = null;

    /**
     * 5G : Qualité de la réception
     */
    @DatabaseField(columnName = "radio_nr_csi_rsrq")
    @Nullable
    private Integer mNrCsiRsrq = null;

    /**
     * 5G : Ratio signal utile sur bruit et interferences.
     */
    @DatabaseField(columnName = "radio_nr_csi_sinr")
    @Nullable
    private Integer mNrCsiSinr = null;

    /**
     * 5G : Identifiant de la cellule physiquement
     */
    @DatabaseField(columnName = "radio_nr_pci")
    @Nullable
    private Integer mNrPci = null;

    /**
     * 5G : Descripteur de la chaîne descendante
     */
    @DatabaseField(columnName = "radio_nr_arfcn")
    @Nullable
    private Integer mNrArfcn = null;

    /**
     * Auto-magic object containing extended radio KPI's depending on serving cell type and technology
     */
    @DatabaseField(columnName = "kpibase_full_radio_extend", canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, columnDefinition = "integer references new_radio_kpipart (new_radio_part_id) on delete cascade")
    private EQRadioKpiPartExtended mRadioKpiPartExtended = new EQRadioKpiPartExtended();

    /**
     * Constructeur par défaut.
     */
    public EQRadioKpiPart() {
        // All fields come from their initializers: states and technology start at UNKNOWN, the
        // other values at null, and the extended part at a new empty instance.
        super();
    }

    /**
     * Constructeur par copie.
     *
     * @param radioKpiPart KpiPart à copier.
     */
    public EQRadioKpiPart(EQRadioKpiPart radioKpiPart) {
        // this() runs first so the field initializers apply. mId is deliberately not copied, so
        // the copy keeps id 0 and is treated as a new row. All other fields are copied one by one.
        this();
        mTimestamp = radioKpiPart.mTimestamp;
        mNetState = radioKpiPart.mNetState;
        mDataState = radioKpiPart.mDataState;
        mMnc = radioKpiPart.mMnc;
        mMcc = radioKpiPart.mMcc;
        mCid = radioKpiPart.mCid;
        mLac = radioKpiPart.mLac;
        mTechnology = radioKpiPart.mTechnology;
        mRssiDbm = radioKpiPart.mRssiDbm;
        mBand = radioKpiPart.mBand;
        mBandLabel = radioKpiPart.mBandLabel;
        mRadioOperatorName = radioKpiPart.mRadioOperatorName;
        mTelephonyNetworkType = radioKpiPart.mTelephonyNetworkType;
        mSource = radioKpiPart.mSource;
        mTimingAdvance = radioKpiPart.mTimingAdvance;
        mEarfcn = radioKpiPart.mEarfcn;
        mDistanceFromCell = radioKpiPart.mDistanceFromCell;
        mApi = radioKpiPart.mApi;
        mLteBandWidth = radioKpiPart.mLteBandWidth;
        mNrState = radioKpiPart.mNrState;
        mNrSsRsrq = radioKpiPart.mNrSsRsrq;
        mNrSsRsrp = radioKpiPart.mNrSsRsrp;
        mNrSsSinr = radioKpiPart.mNrSsSinr;
        // The extended part is rebuilt through its own copy constructor rather than shared, so the
        // copy and the source hold separate instances. The other fields are boxed numbers, strings
        // or enums, so sharing their references is harmless.
        mRadioKpiPartExtended = new EQRadioKpiPartExtended(radioKpiPart.mRadioKpiPartExtended);
        mNrCi = radioKpiPart.mNrCi;
        mNrTac = radioKpiPart.mNrTac;
        mNrCsiRsrp = radioKpiPart.mNrCsiRsrp;
        mNrCsiRsrq = radioKpiPart.mNrCsiRsrq;
        mNrCsiSinr = radioKpiPart.mNrCsiSinr;
        mNrPci = radioKpiPart.mNrPci;
        mNrArfcn = radioKpiPart.mNrArfcn;
    }

    /**
     * Obtient la version de l'API du téléphone
     *
     * @return Version de l'API du téléphone
     */
    @Nullable
    public Integer getApi() {
        return mApi;
    }

    public String getApn() {
        // An absent APN is reported as an empty string, never null.
        if (mRadioKpiPartExtended.getApn() != null)
            return mRadioKpiPartExtended.getApn();
        else
            return "";
    }

    /**
     * Donne le numéro de canal radio (EARFCN, sinon NR-ARFCN)
     *
     * @return le numéro de canal radio
     * @category GETTER
     */
    @Nullable
    public Integer getArfcn() {
        // When both channel numbers are set, EARFCN wins and the NR ARFCN is ignored. It is only
        // returned when EARFCN is null.
        if (mEarfcn != null) {
            return mEarfcn;
        }
        return mNrArfcn;
    }

    /**
     * Retourne la bande de la cellule associée (BAND)
     *
     * @return Bande de la cellule associée
     */
    public int getBand() {
        // Integer.MAX_VALUE means the band is absent. Most int getters here use the same sentinel.
        // LAC, MCC, MNC, RSSI and the timestamp use 0 instead, so callers must check which
        // sentinel each getter uses.
        return (mBand != null) ? mBand : Integer.MAX_VALUE;
    }

    /**
     * Retourne la version textuelle du numéro de bande de fréquence de cellule associée
     *
     * @return version textuelle du numéro de bande de fréquence de cellule associée
     */
    @NonNull
    public String getBandLabel() {
        String bandLabel = "";
        if (mBandLabel != null)
            bandLabel = mBandLabel;
        return bandLabel;
    }

    /**
     * Donne la bande passante utilisée par le réseau associé (LTE)
     *
     * @return la bande passante utilisée par le réseau associé
     * @category GETTER
     */
    public int getBandwidth() {
        return (mLteBandWidth != null) ? mLteBandWidth : Integer.MAX_VALUE;
    }

    /**
     * Donne l'indice de code du signal de synchronisation de la cellule
     *
     * @return BSIC
     * @category GETTER
     */
    @Nullable
    public Integer getBsic() {
        // Reads the same stored value as getPsc but keeps null instead of mapping it to
        // Integer.MAX_VALUE.
        return this.mRadioKpiPartExtended.getPsc();
    }

    /**
     * @see #getCid
     */
    public int getCellId() {
        // Alias of getCid with the same Integer.MAX_VALUE sentinel.
        return getCid();
    }

    /**
     * Retourne l'Identifiant de la cellule associée
     *
     * @return Identifiant de la cellule associée
     */
    public int getCi() {
        return (mRadioKpiPartExtended.getCI() != null) ? mRadioKpiPartExtended.getCI() : Integer.MAX_VALUE;
    }

    /**
     * Retourne l'Identifiant de la cellule associée (CID)
     *
     * @return Identifiant de la cellule associée
     */
    public int getCid() {
        int cid = Integer.MAX_VALUE;
        if (mCid != null)
            cid = mCid;

        return cid;
    }

    /**
     * Donne la qualité du canal descendant.
     *
     * @return la qualité du canal descendant
     */
    public int getCqi() {
        return (mRadioKpiPartExtended.getCqi() != null) ? mRadioKpiPartExtended.getCqi() : Integer.MAX_VALUE;
    }

    /**
     * Obtient l'état de la connexion de donnée
     *
     * @return État de la connexion de donnée
     */
    public DataState getDataState() {
        return mDataState;
    }

    /**
     * Retourne la distance entre l'antenne et le mobile LTE associé en mètres (RF).
     *
     * @return la distance entre l'antenne et le mobile associé en mètres.
     */
    public int getDistanceFromCell() {
        return (mDistanceFromCell != null) ? mDistanceFromCell : Integer.MAX_VALUE;
    }

    /**
     * Donne l'identifiant eNodeB (ENODE_B)
     *
     * @return ENODE_B
     * @category GETTER
     */
    public int getENodeB() {
        return (mRadioKpiPartExtended.getEnodeB() != null) ? mRadioKpiPartExtended.getEnodeB() : Integer.MAX_VALUE;
    }

    /**
     * Retourne le numéro de canal radio associée pour l'opérateur (EARFCN)
     *
     * @return le numéro de canal radio associée pour l'opérateur
     */
    public int getEarfcn() {
        return (mEarfcn != null) ? mEarfcn : Integer.MAX_VALUE;
    }

    /**
     * Retourne le niveau de qualité signal utile de la voix ou la data (servingQuality) (EcNo)
     *
     * @return le niveau de qualité signal utile de la voix ou la data (EcNo)
     */
    @Nullable
    public Float getEcno() {
        return this.mRadioKpiPartExtended.getServedQuality();
    }

    /**
     * Obtient l'id de la base de données.
     *
     * @return Id de la base de données.
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * Obtient le Location Area Code : code qui identifie une zone en 2G et 3G équivalent du TAC en 4G
     *
     * @return Un code
     */
    public int getLac() {
        // Absent gives 0, not Integer.MAX_VALUE as in getCid.
        if(mLac != null)
            return mLac;
        return 0;
    }

    /**
     * Obtient le Code Pays (MCC) : 3 chiffres
     *
     * @return Un code 3 digits
     */
    public int getMcc() {
        if(mMcc != null)
            return mMcc;
        return 0;
    }

    /**
     * Obtient le Code opérateur (MNC) : 2 ou 3 chiffres
     *
     * @return Un code 2 ou 3 digits
     */
    public int getMnc() {
        if(mMnc != null)
            return mMnc;
        return 0;
    }

    /**
     * Obtient l'état du réseau
     *
     * @return État du réseau
     */
    public NetworkStatus getNetState() {
        return mNetState;
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return getNetState();
    }

    @Override
    public NetworkTechnology getNetworkTechnology() {
        // The generation is derived from getTechnology, so a null technology is first replaced by
        // UNKNOWN.
        return NetworkMappers.NetworkTypeMapper.mapEqNetworkToGeneration(getTechnology());
    }

    /**
     * Indice d'UARFCN de la cellule NR
     *
     * @return the nrArfcn
     */
    @Nullable
    public Integer getNrArfcn() {
        return mNrArfcn;
    }

    /**
     * Identifiant de la cellule NR
     *
     * @return the nrCi
     */
    @Nullable
    public Long getNrCi() {
        return mNrCi;
    }

    /**
     * Puissance recue sur le canal descendant de mesure vidéo NR
     *
     * @return the radioNrCsiRsrp
     */
    @Nullable
    public Integer getNrCsiRsrp() {
        return mNrCsiRsrp;
    }

    /**
     * Qualité de la puissance recue sur le canal descendant de mesure vidéo de NR
     *
     * @return the radioNrCsiRsrq
     */
    @Nullable
    public Integer getNrCsiRsrq() {
        return mNrCsiRsrq;
    }

    /**
     * Ratio signal utile sur bruit et interférences NR (CSI)
     *
     * @return the radioNrCsiSinr
     */
    @Nullable
    public Integer getNrCsiSinr() {
        return mNrCsiSinr;
    }

    /**
     * Identifiant de la cellule associée NR
     *
     * @return the nrPci
     */
    @Nullable
    public Integer getNrPci() {
        return mNrPci;
    }

    /**
     * Puissance recue sur le canal descendant de synchronisation NR
     *
     * @return the nrSsRsrp
     */
    @Nullable
    public Integer getNrSsRsrp() {
        return mNrSsRsrp;
    }

    /**
     * Qualité de la puissance recue sur le canal descendant de synchronisation NR
     *
     * @return the nrSsRsrq
     */
    @Nullable
    public Integer getNrSsRsrq() {
        return mNrSsRsrq;
    }

    /**
     * Ratio signal utile sur bruit et interférences sur le canal descendant de synchronisation NR
     *
     * @return the nrSsSinr
     */
    @Nullable
    public Integer getNrSsSinr() {
        return mNrSsSinr;
    }

    /**
     * Etat de la cellule NR
     *
     * @return the nrState
     */
    @Nullable
    public Integer getNrState() {
        return mNrState;
    }

    /**
     * Etat de la cellule NR
     *
     * @return the nrStatus
     */
    @Nullable
    public NrStatus getNrStatus() {
        return NrStatus.fromCode(getNrState());
    }

    /**
     * Code d'identification de la localisation NR
     *
     * @return the nrTac
     */
    @Nullable
    public Integer getNrTac() {
        return mNrTac;
    }

    /**
     * Retourne le nom de l'opérateur radio.
     *
     * @return le nom de l'opérateur.
     * @category GETTER
     */
    public String getOperatorName() {
        return mRadioOperatorName;
    }

    /**
     * Retourne la valeur du paramètre PCI
     *
     * @return Retourne la valeur du paramètre PCI
     */
    public int getPci() {
        return (mRadioKpiPartExtended.getPci() != null) ? mRadioKpiPartExtended.getPci() : Integer.MAX_VALUE;
    }

    /**
     * The Proto getters return the raw nullable fields, whereas the int getters replace absence
     * with a sentinel value.
     */
    @Nullable
    public Integer getProtoBand() {
        return mBand;
    }

    @Nullable
    public String getProtoBandLabel() {
        return mBandLabel;
    }

    @Nullable
    public Integer getProtoCid() {
        return mCid;
    }

    @Nullable
    public DataState getProtoDataState() {
        // UNKNOWN is reported as absent (null) rather than sent as a value.
        return (mDataState != null && !mDataState.equals(DataState.UNKNOWN)) ? mDataState : null;
    }

    @Nullable
    public Integer getProtoDistanceFromCell() {
        return mDistanceFromCell;
    }

    @Nullable
    public Integer getProtoEarfcn() {
        return mEarfcn;
    }

    @Nullable
    public Integer getProtoLac() {
        return mLac;
    }

    @Nullable
    public Integer getProtoLteBandWidth() {
        return mLteBandWidth;
    }

    @Nullable
    public Integer getProtoMcc() {
        return mMcc;
    }

    @Nullable
    public Integer getProtoMnc() {
        return mMnc;
    }

    @Nullable
    public NetworkStatus getProtoNetState() {
        // Same rule as the data state: UNKNOWN or null becomes null.
        return (mNetState != null && !mNetState.equals(NetworkStatus.UNKNOWN)) ? mNetState : null;
    }

    /**
     * Falls back to the legacy cell id, widened to long, when no NR cell id is set. For example,
     * mNrCi null and mCid 12345 give 12345L. Both null gives null.
     */
    @Nullable
    public Long getProtoNrCi() {
        Long protoCid = null;
        if (mNrCi != null) {
            protoCid = mNrCi;
        } else if (mCid != null) {
            protoCid = mCid.longValue();
        }
        return protoCid;
    }

    @NonNull
    public EQRadioKpiPartExtended getProtoRadioKpiPartExtended() {
        // Returns the live instance with no fallback. Changes made through it affect this part and
        // what gets saved with it.
        return mRadioKpiPartExtended;
    }

    @Nullable
    public Integer getProtoRssiDbm() {
        return mRssiDbm;
    }

    @Nullable
    public Float getProtoServedSignal() {
        return this.mRadioKpiPartExtended.getServedSignal();
    }

    @Nullable
    public Integer getProtoSource() {
        Integer protoSource = null;
        CellInfoType source = getSource();
        // NOT_AVAILABLE and unresolvable codes both map to null. The proto value is the same
        // ordinal that setSource stored.
        if (source != null && source != CellInfoType.NOT_AVAILABLE) {
            protoSource = source.ordinal();
        }
        return protoSource;
    }

    @Nullable
    public Integer getProtoTechnologyKey() {

        Integer protoTechnologyKey = null;
        // A key is produced only for a known technology. mTelephonyNetworkType may still be null
        // when passed in.
        if (mTechnology != null && !mTechnology.equals(EQNetworkType.UNKNOWN)) {
            protoTechnologyKey = TechnologyKeys.toKey(mTechnology, mTelephonyNetworkType);
        }
        return protoTechnologyKey;
    }

    @Nullable
    public ParameterKey getProtoTechnologyNorm() {

        ParameterKey protoTechnologyNorm = null;
        // The norm is only taken from a known technology. UNKNOWN and null give null.
        if (mTechnology != null && !mTechnology.equals(EQNetworkType.UNKNOWN)) {
            protoTechnologyNorm = mTechnology.getNorm();
        }
        return protoTechnologyNorm;
    }

    @Nullable
    public Double getProtoTimingAdvance() {
        return mTimingAdvance;
    }

    /**
     * @see #getBsic
     */
    public int getPsc() {
        return (mRadioKpiPartExtended.getPsc() != null) ? mRadioKpiPartExtended.getPsc() : Integer.MAX_VALUE;
    }

    public RadioTech getRadioBearer() {
        // Derived from the technology key. getTechnology guarantees a non-null value to take the
        // key from.
        return NetworkMappers.NetworkTypeMapper.mapCodeToRadioTech(getTechnology().getKey());
    }

    @Override
    public DataState getDataStatus() {
        return getDataState();
    }

    @NonNull
    public EQRadioKpiPartExtended getRadioKpiPartExtended() {
        // When the field is null, a new empty instance is returned but not stored, so changes made
        // to it are lost.
        return (mRadioKpiPartExtended != null) ? mRadioKpiPartExtended : new EQRadioKpiPartExtended();
    }

    /**
     * Retourne la valeur du paramètre RNC (Radio Network Controller)
     *
     * @return Retourne la valeur du paramètre RNC
     */
    public int getRnc() {
        return (mRadioKpiPartExtended.getRnc() != null) ? mRadioKpiPartExtended.getRnc() : Integer.MAX_VALUE;
    }

    /**
     * Retourne la Received Signal Code Power (RSCP).
     * Cette méthode ne permet pas de connaître le type de valeur retournée.
     *
     * @return la valeur RSCP.
     */
    @Nullable
    public Float getRscp() {
        // RSCP and RSRP both read the same served-signal value. Which one it is depends on
        // getTechnology.
        return this.mRadioKpiPartExtended.getServedSignal();
    }

    /**
     * Retourne la Received Signal Received Power (RSRP).
     *
     * @return la valeur RSRP.
     */
    @Nullable
    public Float getRsrp() {
        return this.mRadioKpiPartExtended.getServedSignal();
    }

    /**
     * Retourne la Received Signal Quality (RSRQ).
     *
     * @return la valeur RSRQ.
     */
    @Nullable
    public Float getRsrq() {
        // Same stored value as getEcno: the served quality.
        return this.mRadioKpiPartExtended.getServedQuality();
    }

    /**
     * Obtient la puissance en dBm
     *
     * @return Puissance en dBm
     */
    public int getRssi() {
        return getRssiDbm();
    }

    /**
     * Obtient la puissance en dBm
     *
     * @return Puissance en dBm
     */
    public int getRssiDbm() {
        // Absent gives 0. That is also a value a real dBm reading could take, so absence cannot be
        // told apart here; use getProtoRssiDbm to see null.
        int rssiDbm = 0;
        if (mRssiDbm != null)
            rssiDbm = mRssiDbm;

        return rssiDbm;
    }

    /**
     * Retourne la qualité du signal servi.
     * Cette méthode ne permet pas de connaître le type de valeur retournée.
     *
     * @return la qualité du signal servi.
     */
    public int getServedQuality() {
        // The float quality is truncated toward zero. For example, -10.6 becomes -10. Absent gives
        // Integer.MAX_VALUE.
        return (mRadioKpiPartExtended.getServedQuality() != null) ? mRadioKpiPartExtended.getServedQuality().intValue() : Integer.MAX_VALUE;
    }

    /**
     * Retourne la Received Signal Code Power ou Received Signal Received Power.
     * Cette méthode ne permet pas de connaître le type de valeur retournée.
     *
     * @return la valeur RSCP ou RSRP.
     */
    public int getServedSignal() {
        // Truncated toward zero like getServedQuality. For example, -95.7 becomes -95.
        return (mRadioKpiPartExtended.getServedSignal() != null) ? mRadioKpiPartExtended.getServedSignal().intValue() : Integer.MAX_VALUE;
    }

    /**
     * Obtient le Signal Noise Ratio : ratio du signal utile sur le bruit et l'interférence
     *
     * @return Ratio du signal utile sur le bruit et l'interférence
     */
    public double getSnr() {
        // Passes through floatValue, so the result has float precision even though it is returned
        // as a double. Absent gives Double.MAX_VALUE.
        return (mRadioKpiPartExtended.getSnr() != null) ? mRadioKpiPartExtended.getSnr().floatValue() : Double.MAX_VALUE;
    }

    /**
     * Obtient la source de la mesure.
     *
     * @return source de la mesure.
     */
    @Nullable
    public CellInfoType getSource() {
        // mSource stores a CellInfoType ordinal. Values at or past the end of values() give null instead
        // of an exception.
        CellInfoType source = null;
        CellInfoType[] sources = CellInfoType.values();
        if (mSource != null && mSource < sources.length) {
            source = sources[mSource];
        }
        return source;
    }

    /**
     * @see #getLac
     */
    public int getTac() {
        // TAC has no field of its own; it shares mLac with getLac.
        return getLac();
    }

    /**
     * Obtient le type de la techno cellulaire
     *
     * @return Type de la techno cellulaire
     */
    public EQNetworkType getTechnology() {
        // This getter writes UNKNOWN into the field when it finds null, for example after
        // resetKpiPartWithoutCoverage or after a parcel carrying -1. Callers never see null from
        // it.
        if (mTechnology == null) {
            mTechnology = EQNetworkType.UNKNOWN;
        }
        return mTechnology;
    }

    /**
     * Obtient le type de réseau téléphonie.
     *
     * @return Le type de réseau, ou null.
     */
    @Nullable
    public Integer getTelephonyNetworkType() {
        return mTelephonyNetworkType;
    }

    /**
     * Obtient l'horodatage de la mesure
     *
     * @return Horodatage de la mesure
     */
    public long getTimestamp() {
        // 0 stands for an unset timestamp.
        return (mTimestamp != null) ? mTimestamp : 0;
    }

    /**
     * Obtient le Timing Advance en nombre de périodes (RF)
     *
     * @return Timing Advance en nombre de périodes
     */
    public int getTimingAdvance() {
        // The stored Double is truncated. For example, 3.9 becomes 3. Absent gives
        // Integer.MAX_VALUE.
        return (mTimingAdvance != null) ? mTimingAdvance.intValue() : Integer.MAX_VALUE;
    }

    /**
     * Indique si le mobile est sous couverture (réseau domestique, itinérance ou état inconnu).
     *
     * @return true si l'état du réseau correspond à une couverture.
     * @category GETTER
     */
    public boolean isUnderCoverage() {
        // UNKNOWN counts as coverage, so a freshly built or reset part reports true. Only the
        // remaining NetworkStatus values return false.
        switch (mNetState) {
            case HOME_NETWORK:
            case ROAMING:
            case ROAMING_INTERNATIONAL:
            case ROAMING_NATIONAL:
            case UNKNOWN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Réinitialise les champs radio et l'état du réseau.
     */
    public void reset() {
        // Clears the cell identity first, then source, timestamp, states, operator name and the
        // extended part. Band, channel numbers, NR fields, bandwidth, timing advance, distance,
        // API level and mId are left as they were.
        resetKpiPartWithoutCoverage();
        mSource = null;
        mTimestamp = null;
        mNetState = NetworkStatus.UNKNOWN;
        mDataState = DataState.UNKNOWN;
        mRadioOperatorName = null;
        mRadioKpiPartExtended.reset();
    }

    /**
     * Réinitialise la techno, la puissance et l'identification de la cellule.
     */
    public void resetKpiPartWithoutCoverage() {
        // Technology is set to null here, not UNKNOWN. getTechnology turns it back into UNKNOWN on
        // the next read, and the proto getters test for null.
        mTechnology = null;
        mRssiDbm = null;
        mMcc = null;
        mMnc = null;
        mLac = null;
        mCid = null;
    }

    /**
     * Définit la version de l'API du téléphone
     *
     * @param api Version de l'API du téléphone
     */
    public void setApi(@Nullable Integer api) {
        mApi = api;
    }

    /**
     * Définit la bande de la cellule associée (BAND)
     *
     * @param band Bande de la cellule associée
     */
    public void setBand(@Nullable Integer band) {
        mBand = band;
    }

    /**
     * Définit la version textuelle du numéro de bande de fréquence de cellule associée
     *
     * @param bandLabel Version textuelle du numéro de bande de fréquence de cellule associée
     */
    public void setBandLabel(@Nullable String bandLabel) {
        mBandLabel = bandLabel;
    }

    /**
     * Définit l'identifiant de la cellule associée (CID)
     *
     * @param cid Identifiant de la cellule associée
     */
    public void setCid(@Nullable Integer cid) {
        // Null, zero or negative cell ids are ignored and the previous value is kept. For example,
        // with mCid at 42, setCid(0) leaves 42. The only way to clear it is
        // resetKpiPartWithoutCoverage or reset.
        if (cid != null && cid > 0) {
            mCid = cid;
        }
    }

    /**
     * Définit l'état de la connexion de donnée
     *
     * @param dataState État de la connexion de donnée
     */
    public void setDataState(DataState dataState) {
        // Null is stored as UNKNOWN, so the field stays non-null after this call.
        if (dataState != null) mDataState = dataState;
        else mDataState = DataState.UNKNOWN;
    }

    /**
     * Définit la distance entre l'antenne et le mobile LTE associé en mètres (RF)
     *
     * @param distanceFromCell Distance entre l'antenne et le mobile LTE associé en mètres
     */
    public void setDistanceFromCell(@Nullable Integer distanceFromCell) {
        mDistanceFromCell = distanceFromCell;
    }

    /**
     * Définit le numéro de canal radio associée pour l'opérateur (EARFCN)
     *
     * @param earfcn Le numéro de canal radio associée pour l'opérateur
     */
    public void setEarfcn(@Nullable Integer earfcn) {
        mEarfcn = earfcn;
    }

    /**
     * Définit le Location Area Code : code qui identifie une zone en 2G et 3G équivalent du TAC en 4G
     *
     * @param lac Un code
     */
    public void setLac(@Nullable Integer lac) {
        mLac = lac;
    }

    /**
     * Définit la bande passante utilisée par le réseau associé (LTE)
     *
     * @param lteBandWidth La bande passante utilisée par le réseau associé
     */
    public void setLteBandWidth(@Nullable Integer lteBandWidth) {
        mLteBandWidth = lteBandWidth;
    }

    /**
     * Définit le Code Pays (MCC) : 3 chiffres
     *
     * @param mcc Un code 3 digits
     */
    public void setMcc(@Nullable Integer mcc) {
        mMcc = mcc;
    }

    /**
     * Définit le Code opérateur (MNC) : 2 ou 3 chiffres
     *
     * @param mnc Un code 2 ou 3 digits
     */
    public void setMnc(@Nullable Integer mnc) {
        mMnc = mnc;
    }

    /**
     * Définit l'état du réseau
     *
     * @param netState État du réseau
     */
    public void setNetState(NetworkStatus netState) {
        // Null is stored as UNKNOWN, which isUnderCoverage treats as covered.
        if (netState != null) mNetState = netState;
        else mNetState = NetworkStatus.UNKNOWN;
    }

    /**
     * Indice d'UARFCN de la cellule NR
     *
     * @param nrArfcn the nrArfcn to set
     */
    public void setNrArfcn(@Nullable Integer nrArfcn) {
        mNrArfcn = nrArfcn;
    }

    /**
     * Identifiant de la cellule NR
     *
     * @param radioNrCi the radioNrCi to set
     */
    public void setNrCi(@Nullable Long radioNrCi) {
        this.mNrCi = radioNrCi;
    }

    /**
     * Puissance reçue NR (CSI)
     *
     * @param pNrCsiRsrp the nrCsiRsrp to set
     */
    public void setNrCsiRsrp(@Nullable Integer pNrCsiRsrp) {
        this.mNrCsiRsrp = pNrCsiRsrp;
    }

    /**
     * Qualité de la puissance reçue NR (CSI)
     *
     * @param pNrCsiRsrq the nrCsiRsrq to set
     */
    public void setNrCsiRsrq(@Nullable Integer pNrCsiRsrq) {
        this.mNrCsiRsrq = pNrCsiRsrq;
    }

    /**
     * Ratio signal utile sur bruit et interférences NR (CSI)
     *
     * @param pNrCsiSinr the nrCsiSinr to set
     */
    public void setNrCsiSinr(@Nullable Integer pNrCsiSinr) {
        this.mNrCsiSinr = pNrCsiSinr;
    }

    /**
     * Identifiant de la cellule associée NR
     *
     * @param pNrPci the nrPci to set
     */
    public void setNrPci(@Nullable Integer pNrPci) {
        this.mNrPci = pNrPci;
    }

    /**
     * Puissance reçue sur le canal descendant de synchronisation NR
     *
     * @param pNrSsRsrp the nrSsRsrp to set
     */
    public void setNrSsRsrp(@Nullable Integer pNrSsRsrp) {
        this.mNrSsRsrp = pNrSsRsrp;
    }

    /**
     * Qualité de la puissance reçue sur le canal descendant de synchronisation NR
     *
     * @param pNrSsRsrq the nrSsRsrq to set
     */
    public void setNrSsRsrq(@Nullable Integer pNrSsRsrq) {
        this.mNrSsRsrq = pNrSsRsrq;
    }

    /**
     * Ratio signal utile sur bruit et interférences sur le canal descendant de synchronisation NR
     *
     * @param pNrSsSinr the nrSsSinr to set
     */
    public void setNrSsSinr(@Nullable Integer pNrSsSinr) {
        this.mNrSsSinr = pNrSsSinr;
    }

    /**
     * Etat de la cellule NR
     *
     * @param nrState the nrState to set
     */
    public void setNrState(@Nullable Integer nrState) {
        this.mNrState = nrState;
    }

    /**
     * Code d'identification de la localisation NR
     *
     * @param pNrTac the nrTac to set
     */
    public void setNrTac(@Nullable Integer pNrTac) {
        this.mNrTac = pNrTac;
    }

    /**
     * Replaces the instance that is saved with this row. Later writes through the old reference no
     * longer reach this part.
     */
    public void setRadioKpiPartExtended(@NonNull EQRadioKpiPartExtended radioKpiPartExtended) {
        mRadioKpiPartExtended = radioKpiPartExtended;
    }

    /**
     * Définit le nom de l'opérateur radio.
     *
     * @param operatorName le nom de l'opérateur.
     * @category SETTER
     */
    public void setRadioOperatorName(@Nullable String operatorName) {
        this.mRadioOperatorName = operatorName;
    }

    /**
     * Définit la puissance en dBm
     *
     * @param rssi Puissance en dBm
     */
    public void setRssiDbm(@Nullable Integer rssi) {
        mRssiDbm = rssi;
    }

    /**
     * Définit la source de la mesure.
     *
     * @param source source de la mesure.
     */
    public void setSource(@NonNull CellInfoType source) {
        // Only the ordinal is kept, in the database and in parcels. Reordering the CellInfoType constants
        // changes the meaning of values already stored.
        mSource = source.ordinal();
    }

    /**
     * Définit le type de la techno cellulaire
     *
     * @param technology Type de la techno cellulaire
     */
    public void setTechnology(EQNetworkType technology) {
        // Null becomes UNKNOWN. resetKpiPartWithoutCoverage, by contrast, stores null directly.
        if (technology != null) mTechnology = technology;
        else mTechnology = EQNetworkType.UNKNOWN;
    }

    /**
     * Définit le type de réseau téléphonie.
     *
     * @param telephonyNetworkType Le type de réseau.
     */
    public void setTelephonyNetworkType(@Nullable Integer telephonyNetworkType) {
        mTelephonyNetworkType = telephonyNetworkType;
    }

    /**
     * Définit l'horodatage de la mesure
     *
     * @param timestamp Horodatage de la mesure
     */
    public void setTimestamp(@Nullable Long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Définit le Timing Advance en nombre de périodes (RF)
     *
     * @param timingAdvance Timing Advance en nombre de périodes
     */
    public void setTimingAdvance(@Nullable Double timingAdvance) {
        mTimingAdvance = timingAdvance;
    }

    @Override
    public String toString() {
        return "EQRadioKpiPart{" +
                "mId=" + mId +
                ", mTimestamp=" + mTimestamp +
                ", mNetState=" + mNetState +
                ", mDataState=" + mDataState +
                ", mMnc=" + mMnc +
                ", mMcc=" + mMcc +
                ", mCid=" + mCid +
                ", mLac=" + mLac +
                ", mTechnology=" + mTechnology +
                ", mRssiDbm=" + mRssiDbm +
                ", mBand=" + mBand +
                ", mBandLabel='" + mBandLabel + '\'' +
                ", mRadioOperatorName='" + mRadioOperatorName + '\'' +
                ", mTelephonyNetworkType=" + mTelephonyNetworkType +
                ", mSource=" + mSource +
                ", mTimingAdvance=" + mTimingAdvance +
                ", mEarfcn=" + mEarfcn +
                ", mDistanceFromCell=" + mDistanceFromCell +
                ", mApi=" + mApi +
                ", mLteBandWidth=" + mLteBandWidth +
                ", mNrState=" + mNrState +
                ", mNrSsRsrp=" + mNrSsRsrp +
                ", mNrSsRsrq=" + mNrSsRsrq +
                ", mNrSsSinr=" + mNrSsSinr +
                ", mNrCi=" + mNrCi +
                ", mNrTac=" + mNrTac +
                ", mNrCsiRsrp=" + mNrCsiRsrp +
                ", mNrCsiRsrq=" + mNrCsiRsrq +
                ", mNrCsiSinr=" + mNrCsiSinr +
                ", mNrPci=" + mNrPci +
                ", mNrArfcn=" + mNrArfcn +
                ", mRadioKpiPartExtended=" + mRadioKpiPartExtended +
                '}';
    }

    /**
     * The KPI text is the full toString output, including the nested extended part.
     */
    @Override
    public String formatKpi() {
        return toString();
    }

    /**
     * Delegates to the Parcel constructor, which must mirror writeToParcel.
     */
    public static final Parcelable.Creator<EQRadioKpiPart> CREATOR = new Parcelable.Creator<EQRadioKpiPart>() {
        @Override
        public EQRadioKpiPart createFromParcel(Parcel in) {
            return new EQRadioKpiPart(in);
        }

        @Override
        public EQRadioKpiPart[] newArray(int size) {
            return new EQRadioKpiPart[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag is 0.
        return 0;
    }

    /**
     * The write order here is the wire format: the Parcel constructor reads the same fields in the
     * same order, with no tags or length. Adding, removing or reordering one line on either side
     * shifts every later read. The extended part sits between mLteBandWidth and mNrState, and
     * mNrSsRsrq comes before mNrSsRsrp; both sides must keep that.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeValue(this.mTimestamp);
        dest.writeInt(this.mNetState == null ? -1 : this.mNetState.ordinal());
        dest.writeInt(this.mDataState == null ? -1 : this.mDataState.ordinal());
        dest.writeValue(this.mMnc);
        dest.writeValue(this.mMcc);
        dest.writeValue(this.mCid);
        dest.writeValue(this.mLac);
        dest.writeInt(this.mTechnology == null ? -1 : this.mTechnology.ordinal());
        dest.writeValue(this.mRssiDbm);
        dest.writeValue(this.mBand);
        dest.writeString(this.mBandLabel);
        dest.writeString(this.mRadioOperatorName);
        dest.writeValue(this.mTelephonyNetworkType);
        dest.writeValue(this.mSource);
        dest.writeValue(this.mTimingAdvance);
        dest.writeValue(this.mEarfcn);
        dest.writeValue(this.mDistanceFromCell);
        dest.writeValue(this.mApi);
        dest.writeValue(this.mLteBandWidth);
        dest.writeParcelable(this.mRadioKpiPartExtended, flags);
        dest.writeValue(this.mNrState);
        dest.writeValue(this.mNrSsRsrq);
        dest.writeValue(this.mNrSsRsrp);
        dest.writeValue(this.mNrSsSinr);
        dest.writeValue(this.mNrCi);
        dest.writeValue(this.mNrTac);
        dest.writeValue(this.mNrCsiRsrp);
        dest.writeValue(this.mNrCsiRsrq);
        dest.writeValue(this.mNrCsiSinr);
        dest.writeValue(this.mNrPci);
        dest.writeValue(this.mNrArfcn);
    }

    /**
     * @return copie de cette partie KPI radio.
     */
    @Override
    public EQRadioKpiPart clone() {
        // Uses the copy constructor instead of Object.clone. The result therefore follows the same
        // rules, with a fresh id and its own extended instance.
        return new EQRadioKpiPart(this);
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them. This constructor does not call
     * this(), so mRadioKpiPartExtended is whatever the parcel holds rather than the default empty
     * instance.
     */
    protected EQRadioKpiPart(Parcel in) {
        this.mId = in.readInt();
        this.mTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        int tmpMNetState = in.readInt();
        // A -1 marker restores null, not UNKNOWN. Net state and data state are decoded through
        // fromCode from the ordinal that writeToParcel stored.
        this.mNetState = tmpMNetState == -1 ? null : NetworkStatus.fromCode(tmpMNetState);
        int tmpMDataState = in.readInt();
        this.mDataState = tmpMDataState == -1 ? null : DataState.fromCode(tmpMDataState);
        this.mMnc = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMcc = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mCid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mLac = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpMTechnology = in.readInt();
        // Technology is decoded by indexing values() with the stored ordinal. Reordering
        // EQNetworkType constants changes the meaning of parcels and of the ENUM_INTEGER column,
        // which also holds the ordinal.
        this.mTechnology = tmpMTechnology == -1 ? null : EQNetworkType.values()[tmpMTechnology];
        this.mRssiDbm = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mBand = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mBandLabel = in.readString();
        this.mRadioOperatorName = in.readString();
        this.mTelephonyNetworkType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mSource = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mTimingAdvance = (Double) in.readValue(Double.class.getClassLoader());
        this.mEarfcn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mDistanceFromCell = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mApi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mLteBandWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        // The extended part is read at the same position writeToParcel wrote it, after
        // mLteBandWidth.
        this.mRadioKpiPartExtended = ParcelCompat.readParcelable(in, EQRadioKpiPartExtended.class.getClassLoader(), EQRadioKpiPartExtended.class);
        this.mNrState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrSsRsrq = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrSsRsrp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrSsSinr = (Integer) in.readValue(Integer.class.getClassLoader());
        // readValue restores the boxed type from the tag that writeValue stored, so the value
        // comes back as a Long.
        this.mNrCi = (Long) in.readValue(Integer.class.getClassLoader());
        this.mNrTac = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrCsiRsrp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrCsiRsrq = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrCsiSinr = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrPci = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNrArfcn = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
