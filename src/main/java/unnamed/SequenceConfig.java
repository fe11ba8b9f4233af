/*
 * Parses a bitstream unit into a few flags and counts. The payload is copied through a read-only
 * view, which leaves the caller's buffer position unchanged, and read bit by bit with BitReader;
 * most fields are skipped. Which fields exist depends on earlier bits, chiefly compactHeader,
 * hasExtension, hasPredictionFlag and objectType, so the reads must keep exactly this order. A
 * unit whose type is not 1 is rejected by checkArgument.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SequenceConfig {

   public final int channelCount;
   public final int objectType;
   public final boolean compactHeader;
   public final boolean secondaryToolsEnabled;
   public final boolean hasExtension;
   public final boolean hasPredictionFlag;
   public final boolean singleChannel;
   public final boolean primaryToolsEnabled;

   public SequenceConfig(BitstreamUnit unit) {
      int type = unit.type;
      ByteBuffer byteBuffer = unit.payload;
      boolean horizontalFlag = false;
      boolean verticalFlag = true;
      int delayBits = 0;
      com.google.common.base.Preconditions.checkArgument(type == 1);
      int remaining = byteBuffer.remaining();
      byte[] bytes = new byte[remaining];
      byteBuffer.asReadOnlyBuffer().get(bytes);
      BitReader reader = new BitReader(bytes, remaining);
      this.objectType = reader.readBits(3);
      reader.skipBit();
      // In compact form only five more bits follow, and both the extension and prediction flags
      // are off.
      if(this.compactHeader = reader.readBit()) {
         reader.readBits(5);
         this.hasExtension = false;
         this.hasPredictionFlag = false;
      } else {
         if(reader.readBit()) {
            reader.skipBits(64);
            if(reader.readBit()) {
               int leadingZeros = 0;
               // Variable-length field: zeros are counted up to a one bit and that many bits are
               // skipped; for example 0001 means three more bits. A count of 32 or more skips
               // nothing further.
               while(!reader.readBit()) {
                  leadingZeros++;
               }

               if(leadingZeros < 32) {
                  reader.skipBits(leadingZeros);
               }
            }

            if(this.hasExtension = reader.readBit()) {
               // The buffer delay length, then 42 bits that are not used.
               delayBits = reader.readBits(5) + 1;
               reader.skipBits(42);
            }
         } else {
            this.hasExtension = false;
         }

         this.hasPredictionFlag = reader.readBit();
         int pointCount = reader.readBits(5);

         // Runs pointCount + 1 times. Each point has a 12-bit field and a 5-bit value, and a value
         // above 7 is followed by one more bit.
         for(int point = 0; point <= pointCount; point++) {
            reader.skipBits(12);
            if(point == 0) {
               if(reader.readBits(5) > 7) {
                  reader.readBit();
               }
            } else if(reader.readBits(5) > 7) {
               reader.skipBit();
            }

            // A point with decoder model parameters has two buffer delays and one flag.
            if(this.hasExtension && reader.readBit()) {
               // With delayBits 10 this skips 21 bits.
               reader.skipBits(2 * delayBits + 1);
            }

            if(this.hasPredictionFlag && reader.readBit()) {
               if(point == 0) {
                  reader.readBits(4);
               } else {
                  reader.skipBits(4);
               }
            }
         }
      }

      // Each size field is one bit longer than its 4-bit length, so a length of 15 means a 16-bit
      // field.
      int widthBits = reader.readBits(4);
      int heightBits = reader.readBits(4);
      reader.skipBits(widthBits + 1);
      reader.skipBits(heightBits + 1);
      boolean idsPresent;
      // Only the full form carries this bit, stored as singleChannel; when it is set, 7 more bits
      // are skipped.
      if(!this.compactHeader) {
         idsPresent = reader.readBit();
         this.singleChannel = idsPresent;
      } else {
         this.singleChannel = false;
         idsPresent = false;
      }

      if(idsPresent) {
         reader.skipBits(4);
         reader.skipBits(3);
      }

      reader.skipBits(3);
      // Compact headers set both tool flags to true and channelCount to 0.
      if(this.compactHeader) {
         this.secondaryToolsEnabled = true;
         this.primaryToolsEnabled = true;
         this.channelCount = 0;
      } else {
         reader.skipBits(4);
         boolean orderFlag = reader.readBit();
         if(orderFlag) {
            reader.skipBits(2);
         }

         boolean toolsChosen;
         // A set bit forces primaryToolsEnabled, and otherwise the next bit decides it.
         // secondaryToolsEnabled is read the same way only when primary tools are on, and is true
         // otherwise.
         if(reader.readBit()) {
            this.primaryToolsEnabled = true;
            toolsChosen = true;
         } else {
            toolsChosen = reader.readBit();
            this.primaryToolsEnabled = toolsChosen;
         }

         if(toolsChosen) {
            if(reader.readBit()) {
               this.secondaryToolsEnabled = true;
            } else {
               this.secondaryToolsEnabled = reader.readBit();
            }
         } else {
            this.secondaryToolsEnabled = true;
         }

         // channelCount is the 3-bit field plus one, so 7 gives 8; it is 0 when orderFlag is
         // clear.
         if(orderFlag) {
            this.channelCount = reader.readBits(3) + 1;
         } else {
            this.channelCount = 0;
         }
      }

      reader.skipBits(3);
      boolean highDepth = reader.readBit();
      // The extra depth bit exists only for objectType 2 with highDepth set, and the mono bit
      // exists for every objectType except 1.
      boolean extraDepth = this.objectType == 2 && highDepth ? reader.readBit() : false;
      boolean monoFlag = this.objectType != 1 ? reader.readBit() : false;
      byte primaryCode;
      byte transferCode;
      byte matrixCode;
      // The three 8-bit codes are present only when their bit is set; otherwise all three are 0.
      if(reader.readBit()) {
         primaryCode = (byte)reader.readBits(8);
         transferCode = (byte)reader.readBits(8);
         matrixCode = (byte)reader.readBits(8);
      } else {
         matrixCode = 0;
         primaryCode = 0;
         transferCode = 0;
      }

      if(monoFlag) {
         reader.skipBit();
      } else if(primaryCode != 1 || transferCode != 13 || matrixCode != 0) {
         reader.skipBit();
         int profile = this.objectType;
         if(profile == 0) {
            horizontalFlag = true;
         } else if(profile == 1) {
            verticalFlag = false;
         } else if(extraDepth) {
            boolean firstBit = reader.readBit();
            if(firstBit) {
               horizontalFlag = reader.readBit();
            }
            verticalFlag = horizontalFlag;
            horizontalFlag = firstBit;
         } else {
            verticalFlag = false;
            horizontalFlag = true;
         }

         if(horizontalFlag && verticalFlag) {
            reader.readBits(2);
         }
      }

      // One trailing bit closes the parsed section.
      reader.skipBit();
   }
}
