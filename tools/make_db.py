"""Makes src/main/res/raw/db.gz, the word database that CrossWordDatabase copies and queries.

Run from the project root: python3 tools/make_db.py
Table crucipalabras(lema, definicion, acceso): upper-case Dutch words of 3 to 10 letters A-Z
with a short Dutch clue, acceso 0. Zeroed free pages pad the file to the 0x3cb00 bytes that
CrossWordDatabase takes as a complete copy.
"""
import gzip
import os
import re
import sqlite3
import tempfile

WORDS = """
AAP|Dier dat in bomen klimt
AAS|Hoogste speelkaart
ALG|Plantje in het water
ARM|Lichaamsdeel met een hand
BAL|Rond speelgoed
BED|Meubel om in te slapen
BEK|Mond van een vogel
BEL|Zit op je stuur
BIJ|Maakt honing
BOK|Mannetjesgeit
BOS|Plek met veel bomen
BUS|Openbaar vervoer op de weg
DAG|Tegenovergestelde van nacht
DAK|Bovenkant van een huis
DAM|Waterkering
DIJ|Bovenbeen
DOM|Niet slim
DUN|Niet dik
EGO|Het ik
EEN|Getal na nul
EIK|Boom met eikels
ELF|Getal na tien
EMU|Grote loopvogel
ERF|Grond rond een boerderij
ERG|Heel of naar
GAS|Niet vast en niet vloeibaar
GAT|Opening
GEL|Haarmiddel
GUM|Hiermee wis je potlood
HAL|Gang bij de voordeur
HAP|Mondvol eten
HEK|Afsluiting van een tuin
HOF|Woning van een vorst
HOL|Woning van een vos
HUT|Klein eenvoudig huisje
IJS|Bevroren water
JAS|Kledingstuk voor buiten
KAM|Hiermee doe je je haar
KAR|Wagen om te trekken
KAT|Huisdier dat miauwt
KEI|Grote steen
KIN|Onderkant van het gezicht
KIP|Legt eieren
KOE|Geeft melk
KUS|Zoen
LAM|Jong schaap
LEK|Gat in een band
LES|Uur op school
LIP|Rand van de mond
LOS|Niet vast
LUI|Niet vlijtig
MAN|Volwassen jongen
MAP|Omslag voor papieren
MEI|Vijfde maand
MES|Hiermee snijd je
MIS|Kerkdienst
MOL|Graaft gangen
MOS|Groeit op stenen
MUG|Insect dat steekt
NAR|Grappenmaker aan het hof
NAT|Niet droog
NEK|Achterkant van de hals
NOK|Hoogste punt van een dak
NUL|Getal voor een
OLM|Iep
OMA|Moeder van je vader
OOG|Hiermee zie je
OOM|Broer van je vader
OOR|Hiermee hoor je
OPA|Vader van je moeder
PAD|Smal weggetje
PAN|Kookgerei
PEN|Schrijfgerei
PIL|Medicijn om te slikken
PIT|Kern van een vrucht
POP|Speelgoed voor kinderen
POT|Bak voor een plant
PUT|Diep gat voor water
RAM|Mannetjesschaap
RAS|Soort dier
RAT|Knaagdier
REE|Klein hert
RIJ|Reeks achter elkaar
ROB|Zeehond
ROK|Kledingstuk met een zoom
ROS|Paard in een gedicht
ROT|Bedorven
RUG|Achterkant van je lijf
SAP|Drank van fruit
SOK|Draag je aan je voet
SOP|Zeepwater
SUF|Slaperig
TAK|Deel van een boom
TAP|Kraan van een vat
TAS|Draagbare zak
TIN|Zacht metaal
TOL|Draaiend speelgoed
TON|Duizend kilo
TOP|Hoogste punt
UIL|Vogel van de nacht
UUR|Zestig minuten
VAK|Onderdeel op school
VAT|Houten ton
VEN|Meertje op de heide
VET|Niet mager
VIS|Zwemt in het water
VOS|Sluw roofdier
WAD|Ondiepe zee in het noorden
WEB|Net van een spin
WEG|Straat
WIG|Driehoekig blok
WIT|Kleur van sneeuw
WOL|Komt van schapen
ZAK|Tas van papier of plastic
ZEE|Groot zout water
ZES|Getal na vijf
ZIN|Reeks woorden met een punt
ZON|Ster van ons zonnestelsel
ZOT|Dwaas
ZUS|Zuster
ADEM|Lucht in je longen
ALOE|Geneeskrachtige plant
ARTS|Dokter
BAAN|Werkplek
BAND|Rubber rond een wiel
BEEN|Hiermee loop je
BEER|Groot dier dat honing lust
BERG|Hoog stuk land
BIER|Drank van gerst en hop
BIJL|Hiermee hak je hout
BLAD|Groeit aan een boom
BOOM|Heeft takken en bladeren
BOOT|Vaart op het water
BORD|Hiervan eet je
BRUG|Over een rivier
DAME|Nette vrouw
DEUR|Hierdoor ga je naar binnen
DIEF|Steelt
DIER|Levend wezen
DOOS|Verpakking van karton
DORP|Kleine plaats
DRIE|Getal na twee
DUIF|Vogel op het plein
DUIM|Dikste vinger
DUIN|Zandheuvel aan zee
EDEL|Adellijk
EEND|Watervogel die kwaakt
EGEL|Dier met stekels
ERTS|Gesteente met metaal
ERWT|Groene peulvrucht
ETEN|Voedsel
EZEL|Grijs lastdier
GANS|Grote watervogel
GEEL|Kleur van de zon
GEIT|Dier met een sik
GELD|Hiermee betaal je
GIDS|Reisleider
GLAS|Hieruit drink je
GOUD|Edel metaal
GRAS|Groen op het veld
HAAR|Groeit op je hoofd
HAND|Heeft vijf vingers
HARD|Niet zacht
HERT|Dier met een gewei
HOED|Draag je op je hoofd
HOEK|Waar twee muren samenkomen
HOND|Blaft
HOOI|Gedroogd gras
HUIS|Woning
JAAR|Twaalf maanden
JURK|Kledingstuk voor een feest
KAAS|Gemaakt van melk
KERK|Gebedshuis
KIND|Jong mens
KLOK|Geeft de tijd aan
KOEK|Zoet gebak
KOOL|Groente
KORT|Niet lang
KOUD|Niet warm
KUST|Rand van het land aan zee
LAMP|Geeft licht
LAND|Staat of grond
LANG|Niet kort
LIED|Zang
LOOD|Zwaar metaal
MAAN|Schijnt 's nachts
MEER|Binnenwater
MELK|Witte drank van een koe
MOND|Hiermee eet je
MUIS|Klein knaagdier
MUUR|Wand van steen
NAAM|Hoe je heet
NEEF|Zoon van je oom
NEST|Huis van een vogel
NEUS|Hiermee ruik je
NOOT|Vrucht met harde dop
OGEN|Meervoud van oog
OLIE|Vloeibaar vet
ORKA|Zwaardwalvis
OOST|Windrichting van de zonsopgang
OVEN|Hierin bak je
PARK|Groen in de stad
PAUW|Vogel met mooie staart
PEER|Vrucht
PIJL|Wijst de richting
PLAN|Voornemen
POES|Kat
POOL|Uiteinde van de aarde
RAAM|Glas in de muur
REIS|Tocht
REUS|Heel groot mens
RIET|Groeit aan de waterkant
RIJK|Niet arm
ROOD|Kleur van bloed
ROOS|Bloem met doornen
ROTS|Grote steen
SLOT|Zit op de deur
SNEL|Vlug
SOEP|Warm gerecht met bouillon
SPEL|Iets om te spelen
STAD|Grote plaats
STER|Schittert 's nachts
STOK|Stuk hout
TAAL|Nederlands bijvoorbeeld
TAND|Hiermee bijt je
TEEN|Deel van je voet
TENT|Hierin kampeer je
TIJD|Loopt op de klok
TUIN|Grond bij het huis
TULP|Bloem uit Holland
UIER|Melkklier van een koe
VAAS|Voor bloemen
VEER|Zit aan een vogel
VELD|Open land
VIER|Getal na drie
VIJF|Getal na vier
VLAG|Wappert aan een mast
VOET|Onderaan je been
VOLK|Bevolking
VORK|Bestek met tanden
VUUR|Brandt
WAND|Muur
WARM|Niet koud
WEEK|Zeven dagen
WEST|Windrichting van de zonsondergang
WIEL|Rond onderdeel van een fiets
WIND|Bewegende lucht
WOLF|Wild dier dat huilt
WOLK|Drijft in de lucht
WORM|Kruipt in de grond
ZAAD|Hieruit groeit een plant
ZAND|Op het strand
ZEEP|Hiermee was je
ZEGE|Overwinning
ZEIL|Vangt wind op een boot
ZOON|Mannelijk kind
ZOUT|Smaakmaker uit zee
ZUID|Windrichting naar de middagzon
ZWAN|Witte watervogel
AARDE|Onze planeet
ADDER|Giftige slang
AKKER|Bouwland
ALARM|Waarschuwing
ANKER|Houdt een schip op zijn plek
APPEL|Rond fruit
ARENA|Sportzaal
AREND|Grote roofvogel
ATOOM|Kleinste deeltje van een stof
AVOND|Einde van de dag
BEKER|Hieruit drink je thee
BLAUW|Kleur van de lucht
BLOEM|Groeit in de tuin
BOTER|Smeer je op brood
BRIEF|Post in een envelop
BROEK|Kledingstuk voor de benen
BROER|Mannelijk familielid
BROOD|Wordt gebakken door de bakker
DEKEN|Hieronder slaap je
DRAAK|Vuurspuwend fabeldier
ELAND|Groot hert
EMMER|Hierin draag je water
ENKEL|Gewricht boven de voet
FEEST|Viering
FIETS|Heeft twee wielen
FLUIT|Blaasinstrument
GEWEI|Hoorns van een hert
GRENS|Scheidslijn tussen landen
GROEN|Kleur van gras
HAMER|Hiermee sla je spijkers
HAVEN|Hier liggen schepen
HEIDE|Paarse vlakte
HEMEL|Boven ons
HOOFD|Bovenste deel van het lijf
IJZER|Sterk metaal
JAGER|Gaat op jacht
KAARS|Geeft licht met een vlam
KAART|Hierop vind je de weg
KAMER|Vertrek in een huis
KLEUR|Rood of blauw bijvoorbeeld
KLOMP|Houten schoen
KRANT|Nieuws op papier
LAARS|Hoge schoen
LEEUW|Koning van de dieren
LENTE|Seizoen na de winter
LEPEL|Hiermee eet je soep
LUCHT|Hierin vliegen vogels
MAAND|Ongeveer dertig dagen
METER|Honderd centimeter
MOLEN|Draait met de wind
MOTOR|Laat een auto rijden
NAALD|Hiermee naai je
NICHT|Dochter van je oom
NOORD|Windrichting van de poolster
ORGEL|Kerkinstrument
PAARD|Dier om op te rijden
PATAT|Friet
PIANO|Toetsinstrument
PLANT|Groeit in de grond
PLEIN|Open plek in de stad
RADIO|Hierop luister je muziek
RAKET|Vliegt naar de ruimte
REGEN|Valt uit de wolken
SCHIP|Groot vaartuig
SLANG|Kruipend dier
SNOEP|Zoetigheid
SPOOR|Rails voor de trein
STOEL|Hierop zit je
STORM|Harde wind
TAART|Gebak voor een feest
TAFEL|Meubel om aan te eten
TANTE|Zus van je moeder
TOREN|Hoog gebouw
TREIN|Rijdt over het spoor
VADER|Ouder van een kind
VIOOL|Strijkinstrument
VLIEG|Insect dat zoemt
VLOER|Hierop loop je
VOGEL|Dier met vleugels
WATER|Drinken uit de kraan
WOORD|Reeks letters
ZADEL|Zit op een fiets
ZEBRA|Gestreept paard
ZOMER|Warmste seizoen
ZWART|Donkerste kleur
BAKKER|Verkoopt brood
BANAAN|Gele vrucht
CIRKEL|Ronde vorm
DOKTER|Maakt je beter
EILAND|Land omringd door water
GITAAR|Snaarinstrument
HERFST|Seizoen van vallende bladeren
HONING|Zoet product van bijen
KAMEEL|Dier met bulten
KELDER|Ruimte onder het huis
KEUKEN|Hier wordt gekookt
KIKKER|Springt en kwaakt
KOFFER|Reistas
KOFFIE|Zwarte drank
KONIJN|Dier met lange oren
KONING|Draagt een kroon
KREEFT|Schaaldier met scharen
LADDER|Hiermee klim je omhoog
MOEDER|Ouder die je baarde
MUSEUM|Hier hangen schilderijen
MUZIEK|Klanken en melodie
OCEAAN|Heel grote zee
RIVIER|Stromend water
SALADE|Koude groenteschotel
SCHAAP|Dier met wol
SCHOOL|Hier leer je
SNEEUW|Witte neerslag
STRAAT|Weg in de stad
STRAND|Zand aan zee
TIJGER|Gestreepte grote kat
TOMAAT|Rode groente
VARKEN|Boerderijdier dat knort
WERELD|De aarde en alles erop
WINKEL|Hier koop je iets
WINTER|Koudste seizoen
ZOLDER|Ruimte onder het dak
ZUSTER|Vrouwelijk familielid
ZWAARD|Wapen met een kling
AARDBEI|Rode vrucht
AVOCADO|Groene vrucht
DOLFIJN|Slim zeezoogdier
FABRIEK|Hier wordt iets gemaakt
GIRAFFE|Dier met een lange nek
KASTEEL|Burcht
OCHTEND|Begin van de dag
OLIEBOL|Oudejaarslekkernij
OLIFANT|Dier met een slurf
PAPRIKA|Groente in vele kleuren
PARAPLU|Tegen de regen
PINGUIN|Vogel die niet vliegt
PLANEET|Draait om de zon
POLITIE|Handhaaft de wet
SCHAATS|Glijdt over het ijs
SLEUTEL|Opent een slot
SPIEGEL|Hierin zie je jezelf
SPIJKER|Metalen pin
STATION|Hier stopt de trein
TROMMEL|Slaginstrument
TUINMAN|Zorgt voor de tuin
VLINDER|Insect met kleurige vleugels
ZEEHOND|Zoogdier op de zandbank
ZWEMBAD|Hier zwem je
KAPITEIN|Leider op een schip
KERSTMIS|Feest in december
LEERLING|Zit op school
MOESTUIN|Tuin met groente
PAASHAAS|Brengt eieren met Pasen
POSTBODE|Brengt de brieven
SCHILDER|Maakt schilderijen
TEKENING|Plaatje met potlood
TELEFOON|Hiermee bel je
VAKANTIE|Vrije tijd
WOESTIJN|Droog zandgebied
BOERDERIJ|Hier wonen boeren
BRANDWEER|Blust branden
HAGELSLAG|Op je boterham
KLEERKAST|Hier hangen kleren
PANNEKOEK|Platte koek uit de pan
REGENBOOG|Kleurige boog aan de hemel
SPEELGOED|Hiermee speelt een kind
VLIEGTUIG|Vliegt door de lucht
DINOSAURUS|Uitgestorven reuzenhagedis
HOOGLERAAR|Professor
STOFZUIGER|Zuigt stof op
VERJAARDAG|Dag van je geboorte
ZONNEBLOEM|Hoge gele bloem
"""

rows = [line.split("|") for line in WORDS.strip().splitlines()]
lemmas = [lema for lema, _ in rows]
assert len(set(lemmas)) == len(lemmas), "a word stands twice"
assert all(re.fullmatch("[A-Z]{3,10}", lema) for lema in lemmas)

with tempfile.TemporaryDirectory() as tmp:
    path = os.path.join(tmp, "data")
    db = sqlite3.connect(path)
    db.execute("PRAGMA secure_delete = ON")
    db.execute("CREATE TABLE crucipalabras (lema TEXT, definicion TEXT, acceso INTEGER)")
    db.executemany("INSERT INTO crucipalabras VALUES (?, ?, 0)", rows)
    db.execute("CREATE TABLE vulling (x BLOB)")
    db.execute("INSERT INTO vulling VALUES (zeroblob(?))", (0x3cb00,))
    db.commit()
    db.execute("DROP TABLE vulling")
    db.commit()
    db.close()
    assert os.path.getsize(path) >= 0x3cb00
    with open(path, "rb") as src, gzip.GzipFile("src/main/res/raw/db.gz", "wb", mtime=0) as dst:
        dst.write(src.read())
print(len(rows), "words")
